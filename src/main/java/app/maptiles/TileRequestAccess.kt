package app.maptiles

import android.graphics.Bitmap
import app.map3.MapLayer
import map.tile.TileContent
import map.tile.TileCorner
import map.tile.TileGeometry2
import map.tile.TileRequest
import org.locationtech.jts.geom.Coordinate

/*
 * The tile request and tile content under the names the tile cache code reads them by.
 */

/** Id of the tile's content: the hash of the request's unique name. */
val TileRequest.tileId: Int
    get() = hash

/** Tile width in pixels. */
val TileRequest.width: Int
    get() = tileWidth

/** Tile height in pixels. */
val TileRequest.height: Int
    get() = tileHeight

/** Zoom level of the tile. */
val TileRequest.scaleLevel: Int
    get() = zoom

/** The content currently shown for the tile. */
val TileRequest.content: TileContent
    get() = tileContent

/** Replaces the tile's content (see TileRequest.replaceContent). */
fun TileRequest.setContent(content: TileContent) = replaceContent(content)

/** The map layer the tile is drawn for. */
var TileRequest.layer: MapLayer
    get() = mapStyle
    set(value) {
        mapStyle = value
    }

/** The layer's zoom level the tile was made for (see TileRequest.randomUuidString). */
var TileRequest.layerZoom: Int
    get() = styleVersion
    set(value) {
        styleVersion = value
    }

/** The layer's global scale the tile was made for. */
var TileRequest.layerScale: Double
    get() = scale
    set(value) {
        scale = value
    }

/**
 * Id of the tile's task, the hash its content is made with; the layer sets it to 0 when it
 * destroys the tile.
 */
var TileRequest.taskId: Int
    get() = hash
    set(value) {
        hash = value
    }

/** Projected corners of the tile, once they are computed. */
val TileRequest.geometry: TileGeometry2
    get() = tileGeometry

/** Projected position of one corner of the tile. */
fun TileGeometry2.getCorner(corner: TileCorner): Coordinate = getPoint(corner)

/** The tile image. */
var TileContent.bitmap: Bitmap?
    get() = image
    set(value) {
        image = value
    }

/**
 * True when the content shows no map: its image was checked empty, or it is a placeholder
 * (loading, missing). Together with isValid this is TileContent.isValidButEmpty.
 */
val TileContent.isEmpty: Boolean
    get() = emptyChecked || TileBitmaps.isPlaceholder(image)

/** Sets the tile image (see TileContent.setImage). */
fun TileContent.setImage2(image: Bitmap?, isMapBitmap: Boolean) = setImage(image, isMapBitmap)
