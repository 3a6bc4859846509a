package viewcompat

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

/** View calls that exist from API 26 (Android O) on. */
@RequiresApi(Build.VERSION_CODES.O)
object ViewApi26 {
    @JvmStatic
    fun setTooltipText(view: View, tooltipText: CharSequence?) {
        view.tooltipText = tooltipText
    }
}
