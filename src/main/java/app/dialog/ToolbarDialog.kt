package app.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * Dialog window of a [ToolbarFragment]. It keeps its [fragment] so that a back press goes to the
 * fragment first, as [AppDialog] gives it to its host's back-press handler.
 */
class ToolbarDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {

    /**
     * Fragment whose content this dialog shows; set by the fragment right after creating it.
     */
    var fragment: BaseDialogFragment2? = null

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // `true` from the fragment consumes the press, so the dialog is not cancelled
        if (fragment?.handleBackPress() == true) {
            return
        }
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }
}
