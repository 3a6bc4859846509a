package app.maps

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import app.maptiles.TileBitmaps

import map.tile.TileContent

/**
 * Creation of tile contents from the data read from map sources.
 */
object MapFeatures {

    /**
     * Content of a raster tile from its encoded image. Missing data mean the map has no tile
     * here ([createPlaceholderRequest]); data that can't be decoded give a valid content showing
     * the "unknown problem" status, so the tile is not requested again.
     *
     * @param id id of the tile request
     * @param data encoded image (PNG, JPEG, WEBP ...)
     */
    @JvmStatic
    fun createRasterRequest(id: Int, data: ByteArray?): TileContent {
        if (data == null || data.isEmpty()) {
            return createPlaceholderRequest(id)
        }
        val content = TileContent(id)
        decodeMapImage2(content, data, null)
        return content
    }

    /**
     * Same as [createRasterRequest].
     */
    @JvmStatic
    fun fromBytes(id: Int, data: ByteArray?): TileContent = createRasterRequest(id, data)

    /**
     * Valid content for a place where the map has no tile.
     */
    @JvmStatic
    fun createPlaceholderRequest(id: Int): TileContent {
        val content = TileContent(id)
        content.image = TileBitmaps.noTileBitmap
        content.isValid = true
        return content
    }

    /**
     * Valid content showing that loading of the tile failed.
     */
    @JvmStatic
    fun createError(id: Int): TileContent {
        val content = TileContent(id)
        content.image = TileBitmaps.errorTileBitmap
        content.isValid = true
        return content
    }

    /**
     * Decode [data] into the image of [content]. If the data are not an image, [content] gets
     * the "unknown problem" status image instead.
     *
     * @param options decoding options, optional
     */
    @JvmStatic
    fun decodeMapImage2(content: TileContent, data: ByteArray, options: BitmapFactory.Options?) {
        val bitmap: Bitmap? = try {
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
        if (bitmap != null) {
            content.setImage(bitmap, true)
        } else {
            content.image = TileBitmaps.unknownErrorBitmap
            content.isValid = true
        }
    }
}
