package app.notify

import android.os.Bundle
import androidx.lifecycle.coroutineScope
import app.account2.TaskRunner
import app.actions5.ScreenSource
import app.actions7.ActionItem
import app.actions7.ContentActions
import app.activity2.BaseActivity
import app.context.AppContextHolder as AppState
import app.dispatch.ActivityLoadTask
import app.folder.AddContentFragment
import app.folder.AddEditFolderFragment
import app.geocaching2.GeocachingUtils
import un0.launchJob

/**
 * The deferred actions that the app builds, picked by [kind]: kind 0 returns the launched job,
 * the others return Unit. The other kinds of the first commit (which no built site creates) stay in
 * DeferredAction.kt as DeferredActionUnbuiltCases.
 *
 * - 0: ActionDispatcher's "recorded track, auto-save" item: launches SavedTrackTask for the
 *   screen and [id] on the screen's lifecycle scope.
 * - 3: FolderActions' "add folder" row of the add-content screen: opens the folder editor in
 *   add mode under folder [id], then closes the screen.
 * - 4: ActionDispatcher's folder menu: opens the item's content action, 500 ms after the screen
 *   was hidden, with folder [id] as "folderId".
 * - 9: LambdaInvoke4's click: runs ActivityLoadTask for the activity with index [id].
 */
class DeferredAction(
    val target: Any,
    val id: Long,
    val kind: Int
) : () -> Any? {

    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val screen = target as TrackRecordScreen
                screen.lifecycle.coroutineScope.launchJob(block = SavedTrackTask(screen, id, null, 0))
            }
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
            4 -> {
                val item = target as ActionItem
                val action = ContentActions.find(item.id)
                // An item id with no matching action does nothing. When it matches, it opens from
                // the application context, so it does not depend on any activity.
                if (action != null) {
                    val application = AppState.app
                    val source = ScreenSource.SCREEN_DATA_MANAGER
                    val bundle = Bundle()
                    bundle.putLong("folderId", id)
                    action.open(application, source = source, extras = bundle)
                }
                Unit
            }
            9 -> {
                val activity = target as BaseActivity
                TaskRunner.execute(block = ActivityLoadTask(activity, id, null, 0))
                Unit
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
