package app.coroutines

import android.graphics.Bitmap
import android.graphics.Canvas
import app.map.action.MapContent
import app.map3.MapLayer
import app.notify2.CallTimeStats
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.Locale
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.sinh
import kotlin.math.tan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The type [TileServer.viewportRenderer] is declared with: that property holds a viewport renderer.
 */
typealias AppContext = ViewportRenderer

/**
 * Viewport mode of [TileServer]: the client's whole viewport is rendered as one picture (a grid of
 * 256 px tiles at the viewport's zoom, kept as a [TileBitmapSet] in [lastTile]), and the tiles of
 * that viewport are cut from it. A tile of a grid that is still loading waits for the next render.
 */
class ViewportRenderer {

    /**
     * The viewport of the newest client request, or null when the last request had none. Set by
     * [TileServer] for every tile request.
     */
    @Volatile
    var viewport: Viewport? = null

    /**
     * Picture of the last rendered viewport, or null when there is none (or it was dropped after a
     * change of the map).
     */
    @Volatile
    var lastTile: TileBitmapSet? = null

    /**
     * Content the viewport is rendered from. While null, [TileServer.mapSource] is used.
     */
    @Volatile
    var mapContent: MapContent? = null

    // viewport the picture in lastTile was rendered for
    @Volatile
    private var renderedFor: Viewport? = null

    // System.nanoTime() of that render
    @Volatile
    private var renderedAt = 0L

    // one render at a time; the tile requests of one viewport share it
    private val renderLock = Mutex()

    // time to cut and encode single tiles from the pictures
    private val cropStats = CallTimeStats("ViewportRenderer.getTileBytes", 0)

    /**
     * Encoded tile x/y/z of the current viewport, rendering the viewport first when needed.
     *
     * @param timeoutMs how long to wait for a complete render
     * @return the tile bytes, or null when there is no viewport or content, the tile lies outside
     * the viewport grid, or the render did not complete in time
     */
    suspend fun loadTile(x: Int, y: Int, z: Int, format: ImageFormat, timeoutMs: Long): ByteArray? =
        withTimeoutOrNull(timeoutMs) {
            while (true) {
                val vp = viewport ?: return@withTimeoutOrNull null
                val snapshot = lastTile
                if (snapshot != null && sameArea(renderedFor, vp)) {
                    if (!snapshot.covers(x, y, z)) {
                        return@withTimeoutOrNull null
                    }
                    if (snapshot.isAvailable(x, y)) {
                        return@withTimeoutOrNull snapshot.getTileBytes(x, y, format)
                    }
                }
                var complete = false
                val waitingSince = System.nanoTime()
                renderLock.withLock {
                    // Another request may have rendered this viewport while this one waited: its
                    // picture is used as it is, complete or not.
                    val current = lastTile
                    if (current != null && sameArea(renderedFor, vp) && renderedAt >= waitingSince) {
                        complete = current.isAvailable(x, y)
                        return@withLock
                    }
                    val content = mapContent ?: TileServer.mapSource ?: return@withTimeoutOrNull null
                    val rendered = renderViewport(content, vp) ?: return@withTimeoutOrNull null
                    // A viewport replaced during the render keeps its own state.
                    if (sameArea(viewport, vp)) {
                        lastTile = rendered
                        renderedFor = vp
                        renderedAt = System.nanoTime()
                    }
                    complete = rendered.invalidCount == 0
                }
                if (!complete) {
                    // the map layers are still loading their tiles
                    delay(RETRY_DELAY_MS)
                }
            }
            @Suppress("UNREACHABLE_CODE")
            null
        }

    private suspend fun renderViewport(content: MapContent, vp: Viewport): TileBitmapSet? {
        val zoom = vp.slippyZoom
        val maxIndex = (1 shl zoom) - 1
        var minX = lonToTileX(vp.west, zoom).coerceIn(0, maxIndex)
        var maxX = lonToTileX(vp.east, zoom).coerceIn(0, maxIndex)
        var minY = latToTileY(vp.north, zoom).coerceIn(0, maxIndex)
        var maxY = latToTileY(vp.south, zoom).coerceIn(0, maxIndex)
        if (maxX < minX || maxY < minY) {
            return null
        }
        // A very large viewport is cut down to the grid around its centre, so the picture stays
        // within memory.
        if (maxX - minX + 1 > MAX_GRID_SIDE) {
            minX = (minX + maxX - MAX_GRID_SIDE + 1) / 2
            maxX = minX + MAX_GRID_SIDE - 1
        }
        if (maxY - minY + 1 > MAX_GRID_SIDE) {
            minY = (minY + maxY - MAX_GRID_SIDE + 1) / 2
            maxY = minY + MAX_GRID_SIDE - 1
        }
        val width = maxX - minX + 1
        val height = maxY - minY + 1
        val start = System.currentTimeMillis()
        val result = withContext(Dispatchers.Default) {
            renderGrid(content, zoom, minX, minY, width, height)
        } ?: return null
        val available = BooleanArray(width * height) { result.second }
        val snapshot = TileBitmapSet(zoom, minX, maxX, minY, maxY, result.first, available, 0,
            System.currentTimeMillis(), cropStats)
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, "ViewportRenderer"),
                "render z=$zoom grid=${width}x$height complete=${result.second}" +
                    " in ${System.currentTimeMillis() - start}ms", null)
        }
        return snapshot
    }

    companion object {

        /** Side of a tile in pixels. */
        const val TILE_SIZE = 256

        /** Map contents count zoom levels from 8 below the web map's z. */
        const val ZOOM_OFFSET = 8

        // at most 8 x 8 tiles (2048 px) in one picture
        private const val MAX_GRID_SIDE = 8

        // pause before a grid whose layers were still loading is drawn again
        private const val RETRY_DELAY_MS = 250L

        /** Coordinate for the logs: 5 decimals, the precision at which viewports are compared. */
        @JvmStatic
        fun formatCoord(value: Double): String = String.format(Locale.US, "%.5f", value)

        /**
         * Draws the tiles minX..minX+width-1 by minY..minY+height-1 of web map zoom [zoom] from
         * [content] into one bitmap: the camera is put on the centre of the grid at the content's
         * level for that zoom, north up.
         *
         * @return the bitmap and whether every visible map layer had all its tiles loaded, or null
         * when the content has nothing to draw on
         */
        @JvmStatic
        fun renderGrid(content: MapContent, zoom: Int, minX: Int, minY: Int, width: Int, height: Int): Pair<Bitmap, Boolean>? {
            val pixelWidth = width * TILE_SIZE
            val pixelHeight = height * TILE_SIZE
            val bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888)
            // centre of the grid in world pixels of this zoom
            val centerX = minX * TILE_SIZE.toDouble() + pixelWidth / 2.0
            val centerY = minY * TILE_SIZE.toDouble() + pixelHeight / 2.0
            val drawn = synchronized(MapContent.lock) {
                content.cameraState.setRotation(0f)
                content.cameraState.setLocation(pixelXToLon(centerX, zoom), pixelYToLat(centerY, zoom))
                content.cameraController.setZoomLevel(zoom + ZOOM_OFFSET)
                content.drawScreenshot(Canvas(bitmap), pixelWidth, pixelHeight, null, 0f, null)
            }
            if (!drawn) {
                bitmap.recycle()
                return null
            }
            var pending = 0
            val layers = content.mapLayers
            for (i in 0 until layers.size()) {
                val layer: MapLayer? = layers.valueAt(i)
                if (layer != null && layer.visible) {
                    pending += layer.countPendingTiles()
                }
            }
            return Pair(bitmap, pending == 0)
        }

        /** Web Mercator column of the tile holding longitude [lon] at [zoom]. */
        @JvmStatic
        fun lonToTileX(lon: Double, zoom: Int): Int = floor((lon + 180.0) / 360.0 * (1 shl zoom)).toInt()

        /** Web Mercator row of the tile holding latitude [lat] at [zoom]. */
        @JvmStatic
        fun latToTileY(lat: Double, zoom: Int): Int {
            val rad = Math.toRadians(lat)
            return floor((1.0 - ln(tan(rad) + 1.0 / cos(rad)) / PI) / 2.0 * (1 shl zoom)).toInt()
        }

        @JvmStatic
        fun pixelXToLon(px: Double, zoom: Int): Double = px / (TILE_SIZE.toDouble() * (1 shl zoom)) * 360.0 - 180.0

        @JvmStatic
        fun pixelYToLat(py: Double, zoom: Int): Double {
            val n = PI * (1.0 - 2.0 * py / (TILE_SIZE.toDouble() * (1 shl zoom)))
            return Math.toDegrees(atan(sinh(n)))
        }

        // Viewports of one area compare equal here whatever their clientSeq.
        private fun sameArea(a: Viewport?, b: Viewport?): Boolean =
            a != null && b != null && a.slippyZoom == b.slippyZoom &&
                a.west == b.west && a.south == b.south && a.east == b.east && a.north == b.north &&
                a.pixelWidth == b.pixelWidth && a.pixelHeight == b.pixelHeight
    }
}
