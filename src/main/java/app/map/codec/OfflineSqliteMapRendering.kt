package app.map.codec

import android.graphics.Bitmap
import app.loader.BaseMapRenderer
import app.map.action.MapContent
import app.map.action.ScaleMode
import app.map3.MapLayer
import map.tile.TileRequest
import org.mapsforge.core.graphics.TileBitmap
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import app.vector.renderer.RenderDisplayModel

/** Size of the requested (square) tile in pixels. */
internal val TileRequest.tileSize: Int
    get() = tileWidth

/** The map layer (view state) the tile is requested for. */
internal val TileRequest.mapContent: MapLayer
    get() = mapStyle

/** True while the request is still wanted: not destroyed and its layer still at the same zoom. */
internal fun TileRequest.isActive(): Boolean = randomUuidString()

/** The view state of the last rendered tile; the label renderer draws for it. */
internal var BaseMapRenderer.lastMapContent: MapLayer?
    get() = lastPoint
    set(value) {
        lastPoint = value
    }

/** The display model shared by the renderers ([BaseMapRenderer.mapSizeConfig]), as the render jobs take it. */
internal val BaseMapRenderer.Companion.displayModel: RenderDisplayModel
    get() = RenderDisplayModel(mapSizeConfig)

/** The Android bitmap of a rendered tile. */
internal val TileBitmap.bitmap: Bitmap?
    get() = AndroidGraphicFactory.getBitmap(this)

/** The render parameters of the layer: those of the map content it draws ([MapLayer.mapView]). */
internal val MapLayer.params: MapContent
    get() = mapView

/** Scale of the drawn items ([MapContent.getRenderScale]): 1 for the main map, the density for copies. */
internal val MapContent.scale: Float
    get() = renderScale

/**
 * How the content is rendered ([MapContent.renderMode]); the custom-scale and screenshot modes
 * (ordinals 1 and 2) take [textScale] as it is.
 */
internal val MapContent.textScaleMode: ScaleMode
    get() = renderMode

/** Scale of the texts in the custom-scale and screenshot modes: the scale they are drawn at. */
internal val MapContent.textScale: Float
    get() = renderScale
