package com.dradenia.locus.maps.services.wmts.objects

import com.dradenia.locus.maps.core.MapConfig
import org.locationtech.jts.geom.Coordinate

/**
 * One TileMatrix of a WMTS tile matrix set (one zoom level), as read from the capabilities: its
 * [identifier], scale ([scaleDenominator]), tile size in pixels ([tileWidth] x [tileHeight]), number of
 * tiles ([matrixWidth] x [matrixHeight]) and the top-left corner of the matrix in CRS units
 * ([topLeftCorner], easting/northing once the set has fixed the axis order). [mapConfig] is the map
 * calibration the set generates for it when parsing finishes.
 */
class WmtsTileMatrix(
    /** The set the matrix belongs to. */
    @JvmField val matrixSet: WmtsTileMatrixSet
) {

    var identifier: String = ""

    var scaleDenominator: Double = 0.0

    var tileWidth: Int = 0

    var tileHeight: Int = 0

    var matrixWidth: Long = 0L

    var matrixHeight: Long = 0L

    /** Top-left corner (x, y) in CRS units; the parser sets its coordinates in place. */
    val topLeftCorner: Coordinate = Coordinate(0.0, 0.0)

    var mapConfig: MapConfig? = null

    /**
     * True when the matrix can be used: it has an identifier, a positive scale, a tile size and a number of
     * tiles in both directions.
     */
    fun isValid(): Boolean =
        identifier.isNotEmpty() && scaleDenominator > 0.0 &&
            tileWidth > 0 && tileHeight > 0 && matrixWidth > 0L && matrixHeight > 0L
}
