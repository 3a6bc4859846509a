package callbacks

import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick

/**
 * Dialog button that does nothing but close the dialog (as AppDialog.CLOSE), for example "Back" in
 * the point edit screen's unsaved-changes question (kind 5).
 */
class DialogNoAction(@JvmField val kind: Int) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean = true
}
