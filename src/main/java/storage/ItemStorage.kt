package storage

import app.db2.BaseItemsDatabase
import app.db2.DbTracksProvider
import locus.api.objects.geoData.GeoData

/**
 * Writes edited items back over their stored rows.
 */
object ItemStorage {

    /**
     * Stores [item] in [db] in place of the row [itemId], in folder [folderId]. The row keeps its
     * ID and UUID; the old row is replaced (DbTracksProvider.saveItemData) with the current network
     * time as its update time, and listeners get an update event.
     *
     * @return `true` if the item was stored
     */
    @JvmStatic
    fun updateItem(db: DbTracksProvider, item: GeoData, folderId: Long, itemId: Long): Boolean {
        return BaseItemsDatabase.saveItemDefault(db, item, folderId, itemId)
    }
}
