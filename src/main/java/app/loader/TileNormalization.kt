package app.loader

import org.mapsforge.core.model.Tile

/**
 * Returns this tile with its X index wrapped into the world range of its zoom level, so a tile past
 * the antimeridian counts as the tile it repeats. At zoom 2 (four columns) X 5 gives 1 and X -1
 * gives 3; a tile already in range is returned as it is.
 */
internal fun Tile.normalized(): Tile {
    val count = 1 shl zoomLevel.toInt()
    val wrappedX = Math.floorMod(tileX, count)
    return if (wrappedX == tileX) this else Tile(wrappedX, tileY, zoomLevel, tileSize)
}
