package utils

import android.media.ExifInterface
import java.io.IOException
import java.io.InputStream

/**
 * EXIF details of a photo needed to show it upright.
 *
 * @property rotation clockwise turn in degrees (0, 90, 180 or 270) that makes the image stand
 * upright
 */
class ExifInfo(val rotation: Float)

/**
 * Reads the EXIF orientation of the image in [stream] (the stream is read, not closed).
 * Orientations that also mirror the image count by their turn only, as the viewers do.
 *
 * @return the details, or null when the stream holds no readable image data
 */
fun readExifInfo(stream: InputStream): ExifInfo? {
    val exif = try {
        ExifInterface(stream)
    } catch (e: IOException) {
        return null
    }
    val rotation = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSVERSE -> 90.0f
        ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180.0f
        ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSPOSE -> 270.0f
        else -> 0.0f
    }
    return ExifInfo(rotation)
}
