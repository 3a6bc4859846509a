package app.folder

import android.os.Bundle
import androidx.compose.foundation.lazy.LazyListScope
import app.actions5.ActionSource
import app.actions7.ActionItem
import app.dialog.BaseDrawerActivity
import app.list.ListItemParams
import app.maputil.MapUtils

/**
 * Content of the add-content screen's list (app.mapoverlay.ComposeLambda kind 13 builds it with
 * the screen's rows): the section headers and rows of [items], each with its description, icon
 * and indicator. A tapped row runs what it carries:
 * - the add-folder row its own action (FolderActions puts DeferredAction kind 3 there, which opens
 *   the folder editor under the folder and closes the screen);
 * - an action row its [ActionItem] (the payload a row of an action carries, as in
 *   DeviceUtils.toListItem and the apps menu), for folder [folderId] passed as "folderId" (the way
 *   the folder menu hands the folder to its content actions), after which the screen closes.
 * Header rows carry nothing and do nothing.
 */
class FolderListLambda(
    private val items: List<*>,
    private val fragment: AddContentFragment,
    private val folderId: Long,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // 14: description (2), icon (4) and indicator (8) of each row
        MapUtils.addItems(scope, items, { item: ListItemParams -> onItemClick(item) }, 14)
    }

    private fun onItemClick(item: ListItemParams) {
        when (val payload = item.payload) {
            is ActionItem -> {
                val activity = fragment.activity as? BaseDrawerActivity ?: return
                val extras = Bundle()
                extras.putLong("folderId", folderId)
                // mask 2: no view to anchor the action to
                ActionItem.performAction(payload, activity, null, ActionSource.SCREEN_DATA_MANAGER, extras, 2)
                fragment.requestClose()
            }
            is Function0<*> -> payload.invoke()
        }
    }
}
