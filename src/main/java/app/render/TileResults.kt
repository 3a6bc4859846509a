package app.render

import app.maps.MapFeatures
import map.tile.TileContent

/** Tile contents that a map source hands back without rendering. */
object TileResults {

    /** Valid content for a tile the map can't give: [MapFeatures.createPlaceholderRequest]. */
    @JvmStatic
    fun emptyTile(id: Int): TileContent = MapFeatures.createPlaceholderRequest(id)
}
