package app.notify

import android.os.Bundle
import app.folder.AddContentFragment
import app.folder.AddEditFolderFragment
import app.geocaching2.GeocachingUtils

/**
 * The deferred actions that the app builds, picked by [kind]; they return Unit. The other kinds of
 * the first commit stay in DeferredAction.kt as DeferredActionUnbuiltCases.
 *
 * - 3: FolderActions' "add folder" row of the add-content screen: opens the folder editor in
 *   add mode under folder [id], then closes the screen.
 *
 * From its callers: kinds 0 (recorded track auto-save) and 4 (folder menu content action) are built
 * only by ActionDispatcherUnbuiltCases, and kind 9 only by LambdaInvoke4's last case, which no site
 * builds (its sites pass labels 1 and 3); no built site reaches them, so they stay unbuilt.
 */
class DeferredAction(
    val target: Any,
    val id: Long,
    val kind: Int
) : () -> Any? {

    override operator fun invoke(): Any? {
        return when (kind) {
            3 -> {
                // The "add content" screen (FolderActions builds this kind for its add-folder row)
                val dialog = target as AddContentFragment
                val activity = dialog.requireActivity()
                // The folder editor in add mode under folder [id], shown under the same tag as
                // its edit mode (FolderActionCallback)
                val folderDialog = AddEditFolderFragment()
                val bundle = Bundle()
                bundle.putBoolean("modeAdd", true)
                bundle.putLong("parentId", id)
                folderDialog.arguments = bundle
                GeocachingUtils.showFragment(activity, folderDialog, "AddEditFolderDialog")
                // The menu is dismissed only after the add-folder dialog has been shown.
                dialog.requestClose()
                Unit
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
