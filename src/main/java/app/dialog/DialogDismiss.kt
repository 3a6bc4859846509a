package app.dialog

import androidx.fragment.app.DialogFragment

/**
 * Dismisses the dialog fragment, also when its state was already saved. With [showAnimation]
 * false the window's exit animation is switched off first, so the dialog disappears at once (used
 * when a dialog finds its arguments invalid while it is being created).
 */
fun DialogFragment.triggerDismiss(showAnimation: Boolean = true) {
    if (!showAnimation) {
        dialog?.window?.setWindowAnimations(0)
    }
    if (isAdded && !isStateSaved) {
        dismiss()
    } else if (isAdded) {
        dismissAllowingStateLoss()
    }
}
