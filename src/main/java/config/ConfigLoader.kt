package config

import app.actions4.StoreItemAction
import app.directory.getDefaultFolderPrefix
import app.dispatch9.hasActiveFileInFolder
import app.dispatch9.isMapsOnlineFolder
import app.tasks3.ActionResult
import app.tasks3.TaskActionStoreSetup
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.features.store.gui.StoreActivity
import weltatra.android.locus.R

/**
 * The store's item actions that depend on what the item is.
 */
object ConfigLoader {

    /**
     * The special action of a store item: the button that StoreItemDetailFragment.setSpecialActionButton
     * shows beside the remove and update actions of an item that is installed, with [onDone] (the
     * fragment's AttachmentAction 1: finish, or return to the map) run when the action is done.
     *
     * From its callers and the files beside them: the action is this version's display of a
     * downloaded store item (app.actions4.StoreItemAction), under the "display" button text that the
     * download task's own display button uses (ActionDownloadStore.updateActionButton), with the kind
     * chosen as that task's displayItem chooses it: 0 for an item whose file lies in the map items
     * folder (opened in the map items screen), 1 for one in the online maps folder, 2 otherwise
     * (loaded as an offline map). No icon: the button keeps its own drawables. An item without an
     * active version has nothing to display, so it gets no special action (the button stays hidden).
     */
    @JvmStatic
    fun getSpecialAction(
        item: StoreDataItemDetail,
        activity: StoreActivity,
        onDone: (ActionResult) -> Unit,
    ): TaskActionStoreSetup? {
        if (item.activeVersion == null) {
            return null
        }
        val kind = when {
            hasActiveFileInFolder(item, getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAP_ITEMS_2")) -> 0
            isMapsOnlineFolder(item) -> 1
            else -> 2
        }
        return TaskActionStoreSetup(
            activity.getString(R.string.display),
            null,
            StoreItemAction(item, activity, onDone, kind),
        )
    }
}
