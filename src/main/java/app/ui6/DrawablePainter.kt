package app.ui6

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter

/**
 * Painter backed by an Android Drawable. It applies the alpha and colour filter stored through d
 * and e each time it draws.
 */
class DrawablePainter(drawable: Drawable) : Painter() {
    @JvmField
    val drawable: Drawable = drawable
    @JvmField
    var alpha3: Float = 1.0f
    @JvmField
    var colorFilter3: ColorFilter? = null

    override fun DrawScope.onDraw() {
        // Width comes from the high 32 bits of the packed size and height from the low 32. Both
        // are truncated to int and raised to at least 1, so a 0.6 by 10.4 area gives bounds of 1
        // by 10.
        var floatValue = size.width.toInt()
        if (floatValue < 1) {
            floatValue = 1
        }
        val floatValue2 = size.height.toInt()
        val drawable = this@DrawablePainter.drawable
        drawable.setBounds(0, 0, floatValue, if (floatValue2 >= 1) floatValue2 else 1)
        // Alpha in 0..1 is scaled to 0..255 before l with bounds 0 and 255. For example, 0.5
        // becomes 127.
        drawable.alpha = (alpha3 * 255.0f).toInt().coerceIn(0, 255)
        val colorFilter2 = colorFilter3
        drawable.colorFilter = colorFilter2?.asAndroidColorFilter()
        drawable.draw(drawContext.canvas.nativeCanvas)
    }

    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha3 = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter3 = colorFilter
        return true
    }

    override val intrinsicSize: Size
        get() {
            val drawable = this.drawable
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            // Without a positive intrinsic width and height, the constant below is returned instead of
            // a packed size.
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                return Size.Unspecified
            }
            // Width bits go in the high half and height bits in the low half, the same layout j
            // unpacks.
            return Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
        }
}
