package graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import svgrender.SvgDrawing

/**
 * Rasterises drawings into new bitmaps.
 */
object BitmapRenderer {

    /** Renders the drawing into a new transparent ARGB_8888 bitmap of its scaled size. */
    @JvmStatic
    fun render(drawing: SvgDrawing): Bitmap {
        val bitmap = Bitmap.createBitmap(drawing.width, drawing.height, Bitmap.Config.ARGB_8888)
        drawing.draw(Canvas(bitmap))
        return bitmap
    }
}
