package app.maptiles

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Status images of map tiles.
 *
 * Every status (loading, no data, error, ...) is its own 1x1 placeholder bitmap; they are told
 * apart by identity, not by content, and a tile showing one of them is drawn as a background with
 * a label instead of its image. Names that stand for the same status share one instance.
 */
object TileBitmaps {

    /** This object, for callers that keep a reference to it. */
    @JvmField
    val instance: TileBitmaps = this

    private fun placeholder(): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /** Tile is being loaded. */
    @JvmField
    val loadingBitmap: Bitmap = placeholder()

    /** Same as [loadingBitmap]. */
    @JvmField
    val loadingTileBitmap: Bitmap = loadingBitmap

    /** Map has no tile at this place. */
    @JvmField
    val noTileBitmap: Bitmap = placeholder()

    /** Same as [noTileBitmap]: the tile does not exist. */
    @JvmField
    val NOT_EXISTS: Bitmap = noTileBitmap

    /** Tile exists but is empty. */
    @JvmField
    val emptyTileBitmap: Bitmap = placeholder()

    /** Same as [emptyTileBitmap]. */
    @JvmField
    val EMPTY: Bitmap = emptyTileBitmap

    /** Tile intentionally shows nothing (outside of the map, ...). */
    @JvmField
    val blankTileBitmap: Bitmap = placeholder()

    /** Tile could not be loaded. */
    @JvmField
    val errorTileBitmap: Bitmap = placeholder()

    /** Same as [errorTileBitmap]. */
    @JvmField
    val errorBitmap: Bitmap = errorTileBitmap

    /** Tile source is not available (missing file, no such tile on the server). */
    @JvmField
    val unavailableBitmap: Bitmap = placeholder()

    /** Same as [unavailableBitmap]. */
    @JvmField
    val unavailable: Bitmap = unavailableBitmap

    /** Tile data are locked (encrypted map without a valid key). */
    @JvmField
    val locked: Bitmap = placeholder()

    /** Map file is invalid and can't be rendered. */
    @JvmField
    val invalidBitmap: Bitmap = placeholder()

    /** Map file has no data for this tile. */
    @JvmField
    val noDataBitmap: Bitmap = placeholder()

    /** Marker shown instead of tiles that are not provided (for example above a zoom limit). */
    @JvmField
    val markerBitmap: Bitmap = placeholder()

    /** Connection to the server failed. */
    @JvmField
    val connectionErrorBitmap: Bitmap = placeholder()

    /** Server answered with an error. */
    @JvmField
    val serverErrorBitmap: Bitmap = placeholder()

    /** Connection timed out. */
    @JvmField
    val connectionTimeoutBitmap: Bitmap = placeholder()

    /** Same as [connectionTimeoutBitmap]. */
    @JvmField
    val TIMEOUT: Bitmap = connectionTimeoutBitmap

    /** Any other problem. */
    @JvmField
    val unknownErrorBitmap: Bitmap = placeholder()

    /** Server refused access to the tile. */
    @JvmField
    val accessDeniedBitmap: Bitmap = placeholder()

    /** Server rejected the request (too many requests, ...). */
    @JvmField
    val rejectedRequestBitmap: Bitmap = placeholder()

    private val placeholders: Set<Bitmap> = setOf(
        loadingBitmap, noTileBitmap, emptyTileBitmap, blankTileBitmap, errorTileBitmap,
        unavailableBitmap, locked, invalidBitmap, noDataBitmap, markerBitmap,
        connectionErrorBitmap, serverErrorBitmap, connectionTimeoutBitmap, unknownErrorBitmap,
        accessDeniedBitmap, rejectedRequestBitmap
    )

    // last created empty tile, reused while size and color stay the same
    private var emptyTile: Bitmap? = null
    private var emptyTileColor = 0

    /**
     * Same as [unavailableBitmap].
     */
    @JvmStatic
    fun getUnavailableBitmap(): Bitmap = unavailableBitmap

    /**
     * Check if [image] is one of the status placeholders (and not a real tile image).
     */
    @JvmStatic
    fun isPlaceholder(image: Bitmap?): Boolean {
        return image != null && image in placeholders
    }

    /**
     * Tile of the given size filled by [color]. The last tile is kept and returned again while
     * size and color don't change.
     */
    @JvmStatic
    @Synchronized
    fun getEmptyTile(width: Int, height: Int, color: Int): Bitmap {
        val cached = emptyTile
        if (cached != null && !cached.isRecycled && cached.width == width
            && cached.height == height && emptyTileColor == color) {
            return cached
        }
        val tile = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888)
        tile.eraseColor(color)
        emptyTile = tile
        emptyTileColor = color
        return tile
    }

    /**
     * Decode image of a map tile (PNG, JPEG, WEBP ...).
     *
     * @return decoded bitmap or `null` if the data are not an image
     */
    @JvmStatic
    fun decodeMapImage(data: ByteArray?): Bitmap? {
        if (data == null || data.isEmpty()) {
            return null
        }
        return try {
            BitmapFactory.decodeByteArray(data, 0, data.size)
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Same as [decodeMapImage].
     */
    @JvmStatic
    fun decodeMapImage3(data: ByteArray?): Bitmap? = decodeMapImage(data)
}
