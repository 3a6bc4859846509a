package app.ui6

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter

/**
 * Painter backed by an Android Drawable. It applies the alpha and colour filter stored through
 * applyAlpha and applyColorFilter each time it draws.
 */
class DrawablePainter(drawable: Drawable) : Painter() {
    @JvmField
    val drawable: Drawable = drawable
    @JvmField
    var drawAlpha: Float = 1.0f
    @JvmField
    var drawColorFilter: ColorFilter? = null

    override fun DrawScope.onDraw() {
        // Width and height are truncated to int and raised to at least 1, so a 0.6 by 10.4 area
        // gives bounds of 1 by 10.
        var width = size.width.toInt()
        if (width < 1) {
            width = 1
        }
        val height = size.height.toInt()
        val drawable = this@DrawablePainter.drawable
        drawable.setBounds(0, 0, width, if (height >= 1) height else 1)
        // Alpha in 0..1 is scaled to 0..255 and kept within 0 and 255. For example, 0.5
        // becomes 127.
        drawable.alpha = (drawAlpha * 255.0f).toInt().coerceIn(0, 255)
        drawable.colorFilter = drawColorFilter?.asAndroidColorFilter()
        drawable.draw(drawContext.canvas.nativeCanvas)
    }

    override fun applyAlpha(alpha: Float): Boolean {
        this.drawAlpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.drawColorFilter = colorFilter
        return true
    }

    override val intrinsicSize: Size
        get() {
            val drawable = this.drawable
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            // Without a positive intrinsic width and height, the size is unspecified.
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                return Size.Unspecified
            }
            return Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
        }
}
