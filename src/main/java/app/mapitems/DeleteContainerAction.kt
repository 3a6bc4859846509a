package app.mapitems

import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import entries.FolderEntry

/**
 * Positive buttons of the map items' confirmation dialogs, merged into one class; [kind] selects
 * the body.
 */
class DeleteContainerAction(
    @JvmField val container: FolderEntry,
    @JvmField val kind: Int,
) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        when (kind) {
            // "Delete" of an empty folder of the map items (app.calendar.DispatchFunction kind 15,
            // shown only when the folder holds nothing): removes the folder from the storage and
            // from its parent's list; the dialog closes.
            1 -> {
                if (container.file.document.delete()) {
                    container.parent?.items?.remove(container)
                }
                return true
            }
            else -> throw IllegalStateException("DeleteContainerAction: case $kind not written")
        }
    }
}
