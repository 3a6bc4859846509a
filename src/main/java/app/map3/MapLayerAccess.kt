package app.map3

import android.graphics.Canvas
import android.graphics.Matrix
import app.map.action.MapContent
import app.map.action.MapEventListener
import app.map.camera.MapCameraController
import app.map.camera.ZoomValue
import app.map.style.PaintCache
import app.maptiles.TileBitmaps
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.settings.PrefsExpert
import map.tile.TileContent
import map.tile.TileGeometry2
import map.tile.TileRequest

/*
 * Members of the tile request, tile content and camera under the names the map layer reads
 * them by.
 */

/** True when the content needs to be loaded again (see TileContent.needsReload). */
var TileContent.needReload: Boolean
    get() = needsReload
    set(value) {
        needsReload = value
    }

/** Valid content showing one of the fixed no-tile, empty, blank or error bitmaps. */
val TileContent.isValidBlank: Boolean
    get() = isValidBlank()

/** Valid content whose image is empty or a placeholder. */
val TileContent.isValidButEmpty: Boolean
    get() = isValidButEmpty()

/**
 * True while the tile is requested by the current draw, so its content is still to be loaded
 * (see TileContent.downloadTile).
 */
var TileContent.requested: Boolean
    get() = downloadTile
    set(value) {
        downloadTile = value
    }

/** Sets the alpha (0-255) the content is drawn with. */
fun TileContent.setAlpha(alpha: Int) {
    this.alpha = alpha
}

/**
 * Key of the tile in the layer's tile store: x from bit 36, y from bit 8, zoom from bit 2 and
 * the tile offset in the lowest bits (the request's only long field).
 */
var TileRequest.key: Long
    get() = lastUsedTime
    set(value) {
        lastUsedTime = value
    }

/** The map config the tile was requested for. */
val TileRequest.mapConfig: MapConfig?
    get() = config

/** The tile's own pixel corners, clockwise from top-left (see TileGeometry). */
val TileGeometry2.polyCoords: FloatArray
    get() = yBounds

/** The camera scale the zoom value was made from. */
val ZoomValue.value: Double
    get() = cameraScale

/**
 * Runs [task] for each map listener on the main thread (a MapItemAction2 reports the layer
 * through onItemAdded).
 */
fun MapContent.postTask(task: (MapEventListener) -> Any?) {
    mainHandler.post {
        for (listener in mapListeners) {
            task(listener)
        }
    }
}

/** The camera's scale limits changed: the map controls refresh their state and the view repaints. */
fun MapContent.refreshZoomLimits() = updateViewState()

/** Whether tiles of the previous zoom are drawn into the new tiles while they load. */
val PrefsExpert.reuseOldTiles: PrefBoolean
    get() = mapSettingsPref22.value as PrefBoolean

/** Moves the camera to the given scale. */
fun MapCameraController.C(scale: Double) = setScale(scale)

/**
 * Draws one tile onto [canvas], mapping the bitmap's corners onto the tile's corners on screen
 * (TileGeometry2.xBounds) with [matrix]. A tile that waits for content draws its placeholder
 * when [renderer].loaded is set and its backup image (old tiles drawn into it) when
 * [renderer].visible is set; a tile with content draws its image, fading in by the content's
 * alpha, with the renderer's image paint.
 */
fun TileBitmaps.drawTile2(canvas: Canvas, matrix: Matrix, tile: TileRequest, renderer: PaintCache) {
    val geometry = tile.tileGeometry ?: return
    if (!geometry.isValid) {
        return
    }
    val content = tile.tileContent
    if (isPlaceholder(content.image)) {
        if (renderer.loaded) {
            drawTileBitmap(canvas, matrix, geometry, content.image, renderer, 255)
        }
        if (renderer.visible) {
            drawTileBitmap(canvas, matrix, geometry, content.backupImage, renderer, 255)
        }
    } else {
        val image = content.getDisplayImage(true)
        drawTileBitmap(canvas, matrix, geometry, image, renderer, content.alpha)
    }
}

private fun drawTileBitmap(
    canvas: Canvas,
    matrix: Matrix,
    geometry: TileGeometry2,
    image: android.graphics.Bitmap?,
    renderer: PaintCache,
    alpha: Int
) {
    if (image == null || image.isRecycled) {
        return
    }
    val w = image.width.toFloat()
    val h = image.height.toFloat()
    val src = floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h)
    matrix.setPolyToPoly(src, 0, geometry.xBounds, 0, 4)
    synchronized(PaintCache.LOCK) {
        val paint = renderer.getImagePaint()
        val baseAlpha = paint.alpha
        if (alpha < 255) {
            paint.alpha = baseAlpha * alpha / 255
        }
        canvas.save()
        canvas.concat(matrix)
        canvas.drawBitmap(image, 0f, 0f, paint)
        canvas.restore()
        paint.alpha = baseAlpha
    }
}
