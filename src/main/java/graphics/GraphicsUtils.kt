package graphics

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.graphics.DefaultOptions
import app.locus.util.AppHelpers

/**
 * Conversions between bitmaps and drawables under the names the chat screen calls them by; they
 * forward to [AppHelpers] (null options: the bitmap's size, or the drawable's bounds or
 * intrinsic size).
 */
object GraphicsUtils {

    /** The bitmap as a drawable ([AppHelpers.toDrawable]). */
    @JvmStatic
    fun toDrawable(bitmap: Bitmap?, options: DefaultOptions?): Drawable =
        AppHelpers.toDrawable(bitmap, options)

    /** The drawable drawn into a new bitmap ([AppHelpers.drawToBitmap]). */
    @JvmStatic
    fun toBitmap(drawable: Drawable, options: DefaultOptions?): Bitmap =
        AppHelpers.drawToBitmap(drawable, options)
}
