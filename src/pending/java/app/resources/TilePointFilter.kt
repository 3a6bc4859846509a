package app.resources

import subfiles.readTilePoints

/**
 * Lazily yields the points of all tiles that intersect the given bounds,
 * optionally only of tiles of the given level.
 */
fun findAddressesInTile(
    bundle: FpFileBundle, tileZoom: Int?,
    minX: Int, maxX: Int, minY: Int, maxY: Int,
) = sequence {

    val toFpLevel = bundle.total.levels

    for (tile in bundle.total.tileIndex.readTiles()) {
        if (!FpFileBundle.accepts(tile)) continue
        if (tileZoom != null && tile.level != tileZoom) continue
        val subdiv = toFpLevel.bitsFor(tile.level)
        // A level with no known bit count skips the bounds test, so its tiles are always read, at
        // 24 bits.
        if (subdiv != null) {
            // scale the tile extent from its level resolution up to 24 bits
            var shift = 24 - subdiv
            // Levels finer than 24 bits get no scaling rather than a negative shift.
            if (shift < 0) shift = 0
            // For example, 20 bits gives a shift of 4, so one tile unit spans 16 units at 24 bits.
            val mapBoundsAtLevel = (1 shl shift).toLong()
            val halfWidth = tile.halfWidth * mapBoundsAtLevel
            val halfHeight = tile.halfHeight * mapBoundsAtLevel
            // Edges are inclusive: a tile that only touches the bounds is kept.
            if (tile.centerX + halfWidth < minX || tile.centerX - halfWidth > maxX ||
                tile.centerY + halfHeight < minY || tile.centerY - halfHeight > maxY) {
                continue
            }
        }

        val level = toFpLevel.bitsFor(tile.level) ?: 24
        yieldAll(
            readTilePoints(
                bundle.mainFiles.b, bundle.mainFiles.c,
                tile, level,
                bundle.indexFiles.b, bundle.indexFiles.c,
                bundle.extraFiles?.b, bundle.extraFiles?.c,
                bundle.options
            )
        )
    }
}
