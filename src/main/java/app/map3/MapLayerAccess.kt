package app.map3

import android.graphics.Canvas
import android.graphics.Matrix
import app.map.action.MapContent
import app.map.action.MapEventListener
import app.map.style.PaintCache
import app.maptiles.TileBitmaps
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.settings.PrefsExpert
import map.tile.TileGeometry2
import map.tile.TileRequest

/*
 * Members of the tile request, tile geometry, map content and settings under the names the map
 * layer reads them by.
 */

/**
 * Key of the tile in the layer's tile store: x from bit 36, y from bit 8, zoom from bit 2 and
 * the tile offset in the lowest bits (the request's only long field).
 */
var TileRequest.key: Long
    get() = lastUsedTime
    set(value) {
        lastUsedTime = value
    }

/** The tile's own pixel corners, clockwise from top-left (see TileGeometry). */
val TileGeometry2.polyCoords: FloatArray
    get() = yBounds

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

/** Whether tiles of the previous zoom are drawn into the new tiles while they load. */
val PrefsExpert.reuseOldTiles: PrefBoolean
    get() = mapSettingsPref22.value as PrefBoolean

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
