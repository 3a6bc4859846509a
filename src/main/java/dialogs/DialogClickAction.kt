package dialogs

import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick

/**
 * Dialog button handler picked by [kind]. Kind 0 runs [action] (a () -> Unit) and closes the
 * dialog.
 */
class DialogClickAction(
    private val kind: Int,
    private val action: Any?
) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        when (kind) {
            0 -> (action as () -> Unit).invoke()
        }
        return true
    }
}
