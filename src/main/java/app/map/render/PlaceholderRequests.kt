package app.map.render

import app.maps.MapFeatures
import map.tile.TileContent

/**
 * Valid content for a place where the map has no tile, under the name that the map readers
 * import; it is [MapFeatures.createPlaceholderRequest].
 */
fun createPlaceholderRequest(id: Int): TileContent = MapFeatures.createPlaceholderRequest(id)
