package app.activity2

/**
 * The selection (action) mode a screen runs while items are being picked: AppCompat's ActionMode,
 * the one that BaseActivity starts (startActionMode), clears (clearActionMode) and finishes
 * (finishActionMode).
 */
typealias ActionModeHandle = androidx.appcompat.view.ActionMode
