package app.graphics

import android.graphics.Bitmap

/** Pixel tests on rendered bitmaps (map tiles). */
object BitmapUtils {

    /** True for a bitmap with nothing to show: recycled, zero-sized or fully transparent. */
    @JvmStatic
    fun isEmpty(bitmap: Bitmap): Boolean {
        if (bitmap.isRecycled || bitmap.width == 0 || bitmap.height == 0) return true
        return checkAllPixels(bitmap) { pixel -> pixel ushr 24 == 0 }
    }

    /** True when [test] holds for every pixel (ARGB) of [bitmap], read row by row. */
    @JvmStatic
    fun checkAllPixels(bitmap: Bitmap, test: (Int) -> Boolean): Boolean {
        if (bitmap.width == 0 || bitmap.height == 0) return true
        return ColorUtils.INSTANCE.fillPixelsAndTest(bitmap) { pixels ->
            (pixels as IntArray).all(test)
        }
    }
}
