package app.maps.wmts

import app.geo.GeoRect
import app.map.camera.MapProjector
import app.maps.model.StatusInfo
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.maps.services.wmts.objects.WmtsLayer
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrix
import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.Polygon

// Names the WMTS provider reads the capabilities model under.

// A layer's TileMatrixLimits entry (one per tile matrix of a TileMatrixSetLink) is a StatusInfo:
// label is the TileMatrix identifier and the four numbers follow the element order of the
// standard: MinTileRow, MaxTileRow, MinTileCol, MaxTileCol.

/** First tile row of the tile matrix that the layer has tiles in. */
var StatusInfo.minTileRow: Int
    get() = count
    set(value) {
        count = value
    }

/** Last tile row of the tile matrix that the layer has tiles in. */
var StatusInfo.maxTileRow: Int
    get() = total
    set(value) {
        total = value
    }

/** First tile column of the tile matrix that the layer has tiles in. */
var StatusInfo.minTileCol: Int
    get() = offset
    set(value) {
        offset = value
    }

/** Last tile column of the tile matrix that the layer has tiles in. */
var StatusInfo.maxTileCol: Int
    get() = limit
    set(value) {
        limit = value
    }

/** Number of tile columns of the matrix (its MatrixWidth). */
val WmtsTileMatrix.minTimestamp: Long
    get() = matrixWidth

/** Number of tile rows of the matrix (its MatrixHeight). */
val WmtsTileMatrix.maxTimestamp: Long
    get() = matrixHeight

/**
 * The text of the layer's first [WmtsLayer.resourceUrls] entry ([WmtsLayer.getFirstUrl]), "" when
 * there is none; the provider sends it as the layer's style.
 */
val WmtsLayer.firstUrl: String
    get() = getFirstUrl()

/** The map's outline in longitude/latitude. */
val MapConfig.boundsPolygon: Polygon
    get() = getBoundsPolygon()

/**
 * Map pixel coordinates (x, y pairs) through the map's viewport transform and inverse projection,
 * giving longitude, latitude pairs.
 */
fun MapProjector.transformAndProject(points: DoubleArray): DoubleArray =
    MapProjector.transformAndProject(this, *points)

/** The extent of the geometry's coordinates. */
fun Geometry.toMapBuilder(): Envelope = envelopeInternal

/**
 * The extent as a rectangle in longitude/latitude (top is the larger latitude), or null for an
 * empty extent.
 */
fun Envelope.toRect(): GeoRect? =
    if (isNull) null else GeoRect(minX, maxY, maxX, minY)
