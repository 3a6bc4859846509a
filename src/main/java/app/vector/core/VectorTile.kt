package app.vector.core

import org.mapsforge.core.model.Tile

/**
 * A tile of an offline vector map: mapsforge's [Tile] built in the order OfflineSqliteMap gives
 * (zoom level first), so the renderer and the label store (keyed by Tile) take it as it is.
 */
class VectorTile(zoomLevel: Byte, tileX: Int, tileY: Int, tileSize: Int) :
    Tile(tileX, tileY, zoomLevel, tileSize)
