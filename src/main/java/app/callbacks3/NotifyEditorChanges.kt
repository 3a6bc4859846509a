package app.callbacks3

import app.elbedor.ui.NotifyEditor

/**
 * Stores what the editor's input fields hold into its event, as [NotifyEditor.validate] does
 * (with [isSaving] false: no feedback, nothing stops), so that a redraw of the editor from the
 * event (refresh) keeps the typed values. The editor's own click listeners
 * (TimeNotifyClickListener, DistanceNotifyClickListener) do the same with validate(false) before
 * the view changes.
 */
internal fun NotifyEditor.setChanged(isSaving: Boolean) {
    validate(isSaving)
}
