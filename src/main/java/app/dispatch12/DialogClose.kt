package app.dispatch12

import androidx.fragment.app.DialogFragment
import app.dialog.BaseDialogFragment2

/**
 * Closes this dialog fragment, also after the state was saved. With [showPreviousDialog] the last
 * back-stack entry is popped, unless the state was saved, so the screen that opened this one shows again; with [execute] the
 * pending transactions run at once. A [BaseDialogFragment2] closes through its own
 * [BaseDialogFragment2.closeDialog], which does the same.
 */
fun DialogFragment.close(execute: Boolean, showPreviousDialog: Boolean) {
    if (this is BaseDialogFragment2) {
        closeDialog(execute, showPreviousDialog)
        return
    }
    if (!isAdded) {
        return
    }
    val manager = parentFragmentManager
    if (manager.isStateSaved) {
        dismissAllowingStateLoss()
    } else {
        dismiss()
    }
    if (showPreviousDialog && !manager.isStateSaved && manager.backStackEntryCount > 0) {
        manager.popBackStack()
    }
    if (execute && !manager.isStateSaved) {
        manager.executePendingTransactions()
    }
}
