package overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect

/**
 * Draws overlay bitmaps (status flags, marks) over an image on a canvas, each one stretched to a
 * given size. begin sets the target canvas; draw may then be called for each overlay.
 */
class OverlayRenderer {

    private var canvas: Canvas? = null

    private var filterBitmap = false

    private var clip: Rect? = null

    /**
     * Sets the canvas the next draws go to. With filterBitmap the overlays are smoothed when they
     * are scaled; a non-null clip limits the drawing to that part of the canvas.
     */
    fun begin(canvas: Canvas, filterBitmap: Boolean, clip: Rect?) {
        this.canvas = canvas
        this.filterBitmap = filterBitmap
        this.clip = clip
    }

    /**
     * Draws the bitmap with its top left corner at x, y, scaled to width x height pixels. The
     * matrix is reset and reused for the transformation; the paint is copied, not changed.
     */
    fun draw(paint: Paint, matrix: Matrix, x: Float, y: Float, bitmap: Bitmap, width: Int, height: Int) {
        val target = canvas ?: throw IllegalStateException("draw() called before begin()")
        if (bitmap.width <= 0 || bitmap.height <= 0) {
            return
        }
        matrix.reset()
        matrix.setScale(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        matrix.postTranslate(x, y)
        val drawPaint = Paint(paint)
        drawPaint.isFilterBitmap = filterBitmap
        val area = clip
        if (area != null) {
            target.save()
            target.clipRect(area)
            target.drawBitmap(bitmap, matrix, drawPaint)
            target.restore()
        } else {
            target.drawBitmap(bitmap, matrix, drawPaint)
        }
    }
}
