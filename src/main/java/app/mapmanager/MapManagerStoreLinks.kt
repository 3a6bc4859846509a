package app.mapmanager

import android.content.Intent
import com.dradenia.locus.api.v2.server.data.AStoreData
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.features.mapManager.MapManagerActivity
import com.dradenia.locus.features.store.gui.StoreActivity

/**
 * Opens the store on [item] of the manager's suggested section: a store item opens its own page
 * (the store's "item_id" extra); any other entry opens the store.
 */
internal fun MapManagerActivity.showStoreItem(item: AStoreData) {
    val intent = Intent(this, StoreActivity::class.java)
    if (item is StoreDataItem) {
        intent.putExtra("item_id", item.itemId)
    }
    startActivity(intent)
}

/** Opens the store (the suggested section's "more" button). */
internal fun MapManagerActivity.showStore() {
    startActivity(Intent(this, StoreActivity::class.java))
}
