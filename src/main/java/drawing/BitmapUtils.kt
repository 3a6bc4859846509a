package drawing

import android.graphics.Bitmap
import app.graphics.BitmapHelper

/**
 * Bitmap helpers of the weather screen; the work is done by the app's [BitmapHelper].
 */
object BitmapUtils {

    /**
     * Returns [bitmap] turned by [degrees] clockwise; the result is sized to the rotated bounds.
     */
    @JvmStatic
    fun rotate(bitmap: Bitmap, degrees: Float): Bitmap = BitmapHelper.rotate(bitmap, degrees)
}
