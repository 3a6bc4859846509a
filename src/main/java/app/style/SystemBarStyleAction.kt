package app.style

import androidx.core.view.WindowInsetsCompat
import app.dialog.BaseDrawerActivity
import app.ui4.SystemBarsColors
import app.ui4.ViewHelper
import kotlin.coroutines.Continuation

/**
 * combine step of BaseDrawerActivity: paints the system bar backgrounds of the activity's window
 * (ViewHelper.applySystemBarColors) with the current style, sized by the current insets. A null
 * style leaves the window as it is.
 *
 * The continuation and kind arguments stand from the merged-lambda form of the call site; they
 * are not used.
 */
class SystemBarStyleAction(
    private val activity: BaseDrawerActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : suspend (WindowInsetsCompat, SystemBarsColors?) -> Unit {

    override suspend fun invoke(insets: WindowInsetsCompat, style: SystemBarsColors?) {
        if (style == null) return
        with(ViewHelper) {
            activity.window.applySystemBarColors(insets, style)
        }
    }
}
