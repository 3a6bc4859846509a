package iconbuilder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF

/**
 * A badge laid over the bottom-right corner of a bigger icon: the [icon] (tinted with [tint] when
 * not null) on a [background] of [shape] (no background while it is 0).
 */
class IconOverlay(val icon: Bitmap, val tint: Int?) {

    /** Colour (ARGB) of the badge's background; 0 = none. */
    var background: Int = 0

    /** Shape of the badge's background. */
    var shape: OverlayShape = OverlayShape.ROUNDED

    /**
     * Draws [base] and, over its bottom-right corner, this badge [size] px wide and high (at most
     * the base's own size); returns the new bitmap, [base] stays as it is.
     */
    fun applyTo(base: Bitmap, size: Float): Bitmap {
        val result = base.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val side = size.coerceAtMost(minOf(result.width, result.height).toFloat())
        val box = RectF(result.width - side, result.height - side, result.width.toFloat(), result.height.toFloat())
        if (background != 0) {
            val fill = Paint(Paint.ANTI_ALIAS_FLAG)
            fill.color = background
            when (shape) {
                OverlayShape.CIRCLE -> canvas.drawOval(box, fill)
                OverlayShape.ROUNDED -> canvas.drawRoundRect(box, side / 5.0F, side / 5.0F, fill)
            }
        }
        // the icon keeps a small margin inside its background
        val inset = if (background != 0) side / 6.0F else 0.0F
        val target = Rect(
            (box.left + inset).toInt(), (box.top + inset).toInt(),
            (box.right - inset).toInt(), (box.bottom - inset).toInt()
        )
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        if (tint != null) {
            paint.colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
        canvas.drawBitmap(icon, null, target, paint)
        return result
    }
}
