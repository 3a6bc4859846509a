package routeplanner

import app.overlay.ItemStore
import app.overlay.MapItem
import app.overlay.TrackItem

/*
 * The map content's item store (MapContent.getMapItems()) under the names RoutePlannerViewModel
 * calls.
 */

/** The map item of the track with this id (the planned route), or null when it isn't on the map. */
fun ItemStore.get(trackId: Long): TrackItem? = getTrackItemById(trackId)

/** Adds an item under a name with a drawing priority; an item stored under the name is replaced. */
fun ItemStore.add(name: String, item: MapItem, priority: Int) = addItem(name, item, priority)

/** Removes the item stored under the name; true when one was removed. */
fun ItemStore.remove(name: String): Boolean = removeItem(name)
