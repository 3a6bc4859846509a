package app.track4

import app.mapitems.MapDocument
import app.overlay.ItemStore
import app.overlay.MapItem

/**
 * The map items of the store that hold loaded document data (a [MapDocument], as the list of
 * active documents shows them), in the store's order.
 */
internal val ItemStore.itemsWithData: List<MapItem>
    get() = itemsCopy.filter { MapDocument.fromKmlData(it) != null }

/**
 * The documents that the map item holds: its one [MapDocument], or null when it holds none (no
 * item, or more than one).
 */
internal val MapItem.folders: List<MapDocument>?
    get() = MapDocument.fromKmlData(this)?.let { listOf(it) }
