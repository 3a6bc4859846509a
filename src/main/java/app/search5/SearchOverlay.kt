package app.search5

import app.mapitems.MapItemsDisplay

/**
 * The search shown above the map (LoSearchAboveMapView) and what it leaves on the map: its
 * results and the temporary Drarino points, each in its own map item. MapViewCleanup resets it
 * once the search view has left the activity's root.
 */
object SearchOverlay {

    @JvmField
    val state = OverlayState()

    class OverlayState {

        /**
         * Removes the search's map items from the map, as SearchViewModel does when it is cleared.
         */
        fun reset() {
            MapItemsDisplay.setItems("SEARCH_MAP_ITEM_NAME", emptyList())
            MapItemsDisplay.setItems("MAP_ITEM_DRARINO_TEMP", emptyList())
        }
    }
}
