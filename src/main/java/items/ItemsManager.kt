package items

import app.context.AppContextHolder
import app.overlay.MapItem
import app.runtime.AppBase

/**
 * Finds the map items that show the content of the items databases' folders.
 */
class ItemsManager {

    /** The map item found for a folder. */
    class Entry(@JvmField val item: MapItem)

    /**
     * The map item that shows the folder's points (its folder state, the layer kept in the map
     * item store; see AppBase.getFolderState), or null when the folder shows none.
     *
     * @param folderId id of the folder
     * @param create whether the folder's map item is created when it is not there yet
     */
    fun findItem(folderId: Long, create: Boolean): Entry? {
        val state = (AppContextHolder.app as AppBase).getFolderState(folderId, create) ?: return null
        return Entry(state)
    }
}
