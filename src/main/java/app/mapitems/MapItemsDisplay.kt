package app.mapitems

import app.pointdraw.DisplayedPointsHelper
import geo.model.GeoItem

/**
 * Shows lists of search items on the map, each list in its own named map item (the search
 * results, the temporary Drarino points).
 */
object MapItemsDisplay {

    /**
     * Shows the [GeoItem]s of [items] as the points of the map item [name], replacing what it
     * showed before. An empty list removes the map item (DisplayedPointsHelper.showInLayer does so
     * for an empty list). The list may be untyped: SearchResult.getItems is a raw Java list.
     */
    @JvmStatic
    fun setItems(name: String, items: List<Any?>) {
        DisplayedPointsHelper.showInLayer(name, items.filterIsInstance<GeoItem>().map { it.toPoint() })
    }
}
