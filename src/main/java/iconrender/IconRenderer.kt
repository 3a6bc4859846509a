package iconrender

import android.graphics.Bitmap

import app.graphics.BitmapHelper

/**
 * Turns icons rendered by an icon builder into data that can be stored (in a database row, a
 * notification record ...).
 */
object IconRenderer {

    /**
     * The [icon] encoded as a PNG image, or null when there is no icon (the builder had no
     * resource to draw).
     */
    @JvmStatic
    fun toBytes(icon: Bitmap?): ByteArray? {
        if (icon == null) {
            return null
        }
        return BitmapHelper.getBitmapAsPngBytes(icon)
    }
}
