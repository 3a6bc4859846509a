package app

import android.graphics.Bitmap

/**
 * Bitmap helpers of the dashboard (DashboardView makes the preview of a dashboard with them).
 */
object BitmapUtils {

    /**
     * A copy of [source] scaled, aspect ratio kept, so that its longer side is [maxSize] pixels.
     * A bitmap that already fits is returned as it is.
     */
    @JvmStatic
    fun createThumbnail(source: Bitmap, maxSize: Int): Bitmap {
        val width = source.width
        val height = source.height
        val longer = maxOf(width, height)
        if (longer <= maxSize) {
            return source
        }
        val scale = maxSize.toFloat() / longer
        val newWidth = maxOf(1, Math.round(width * scale))
        val newHeight = maxOf(1, Math.round(height * scale))
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true)
    }
}
