package app.coroutines

import app.graphics.BitmapHelper
import app.map.action.MapContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Fallback mode of [TileServer]: renders one requested tile on its own, with no viewport. The
 * tile is drawn again while the map layers are still loading, a few times at most; a tile drawn
 * before everything was loaded is returned as not complete, so clients don't cache it.
 */
class SingleTileRenderer {

    /**
     * Content the tiles are rendered from. While null, [TileServer.fallbackSource] is used.
     */
    @Volatile
    var mapContent: MapContent? = null

    /**
     * Renders tile x/y/z (web map zoom) encoded as [format].
     *
     * @return the tile, or null when there is no content or the tile does not exist at this zoom
     */
    suspend fun renderTile(x: Int, y: Int, z: Int, format: ImageFormat): SingleTileResult? {
        val content = mapContent ?: TileServer.fallbackSource ?: return null
        if (z < 0 || x < 0 || y < 0 || x >= (1 shl z) || y >= (1 shl z)) {
            return null
        }
        var attempt = 0
        while (true) {
            val drawn = withContext(Dispatchers.Default) {
                ViewportRenderer.renderGrid(content, z, x, y, 1, 1)
            } ?: return null
            val (bitmap, complete) = drawn
            attempt++
            if (complete || attempt >= MAX_ATTEMPTS) {
                val bytes = try {
                    when (format) {
                        ImageFormat.PNG -> BitmapHelper.getBitmapAsPngBytes(bitmap)
                        ImageFormat.JPEG -> BitmapHelper.getBitmapAsBytes(bitmap, android.graphics.Bitmap.CompressFormat.JPEG, JPEG_QUALITY)
                    }
                } finally {
                    bitmap.recycle()
                }
                return if (bytes == null) null else SingleTileResult(complete, bytes)
            }
            bitmap.recycle()
            // the layers are still loading their tiles
            delay(RETRY_DELAY_MS)
        }
    }

    private companion object {
        // draws of one tile at most (about 2 s of waiting for the layers)
        const val MAX_ATTEMPTS = 8

        const val RETRY_DELAY_MS = 250L

        // the quality TileBitmapSet encodes its JPEG tiles with
        const val JPEG_QUALITY = 85
    }
}

/** The encoded tile, as [TileServer] reads it. */
val SingleTileResult.data: ByteArray
    get() = bytes

/** A tile drawn with all its map tiles loaded may be cached by clients. */
val SingleTileResult.cacheable: Boolean
    get() = complete
