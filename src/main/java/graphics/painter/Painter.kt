package graphics.painter

import app.camera8.rectFromOffsetAndSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Base for objects that draw their content into a [DrawScope] with optional alpha
 * and color filter.
 */
abstract class Painter {

    /* Paint object used for drawing into a layer, created on first need */
    var paint: Paint? = null

    /* Whether the paint object should be used. This value is true if a custom ColorFilter or Alpha is applied, otherwise false*/
    var usePaint = false

    /* Alpha value for drawing. Default is full opaque */
    var alpha = 1f

    /* The current ColorFilter to use to tint the content */
    var colorFilter: ColorFilter? = null

    /* Current Layout Direction value, propagated to onLayoutDirectionChanged() callback as needed */
    var layoutDirection = LayoutDirection.Ltr

    /**
     * Draw the contents of this [Painter] into the supplied [DrawScope].
     *
     * @param size    packed size of the content to draw.
     * @param alpha   Current alpha setting to draw contents.
     * @param colorFilter Current [ColorFilter] to apply to the content.
     */
    fun draw(drawScope: DrawScope, size: Long, alpha: Float = 1f, colorFilter: ColorFilter? = null) {

        if (this.alpha != alpha) {
            // When the subclass does not take the alpha itself, it goes onto a shared paint and
            // drawing falls back to an offscreen layer.
            if (!applyAlpha(alpha)) {
                var paint = this.paint
                // Full opacity needs no layer. The existing paint is reset rather than dropped so
                // it can be reused later.
                if (alpha == 1f) {
                    paint?.alpha = alpha
                    usePaint = false
                } else {
                    paint = paint ?: Paint().also {
                        this.paint = it
                    }
                    paint.alpha = alpha
                    usePaint = true
                }
            }
            // The value is stored even when applyAlpha handled it, so the same alpha does not
            // reconfigure anything next frame.
            this.alpha = alpha
        }

        if (this.colorFilter != colorFilter) {
            // Same fallback as alpha: a non-null filter that the subclass does not apply forces a
            // paint and layer.
            if (!applyColorFilter(colorFilter)) {
                var paint = this.paint
                if (colorFilter == null) {
                    paint?.colorFilter = null
                    usePaint = false
                } else {
                    paint = paint ?: Paint().also {
                        this.paint = it
                    }
                    paint.colorFilter = colorFilter
                    usePaint = true
                }

            }
            this.colorFilter = colorFilter
        }

        val layoutDirection = drawScope.layoutDirection
        if (this.layoutDirection != layoutDirection) {
            // The callback runs before the new direction is stored, so the subclass still sees the
            // old value in the field.
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }

        // sizes are packed as two float bits: width in the high, height in the low half
        val width = Float.fromBits((size shr 32).toInt())
        val height = Float.fromBits((size and 0xffffffffL).toInt())
        // The insets shrink the scope to the painter's size, anchored at the top left. For
        // example, a 100×80 scope with a 60×40 painter gives insetRight 40 and insetBottom 40.
        val insetRight = drawScope.size.width - width
        val insetBottom = drawScope.size.height - height

        drawScope.drawContext.transform.inset(0f, 0f, insetRight, insetBottom)
        try {
            // Fully transparent or empty content draws nothing, but the finally block still
            // restores the inset.
            if (alpha > 0f && width > 0f && height > 0f) {
                if (usePaint) {
                    // The layer covers the painter bounds from the origin, with width and height
                    // packed back into the same high/low float-bit format.
                    val rect = rectFromOffsetAndSize(0L,
                        (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL))
                    val layerScope = drawScope.drawContext.canvas
                    // The paint normally exists already whenever usePaint is true. It is created
                    // here only if it is still missing.
                    val paint = paint ?: Paint().also {
                        this.paint = it
                    }
                    // The restore sits in finally so saveLayer and restore stay paired even if
                    // onDraw throws.
                    try {
                        layerScope.saveLayer(rect, paint)

                        onDraw(drawScope)
                    } finally {
                        layerScope.restore()
                    }
                } else onDraw(drawScope)
            }
        } finally {
            // always revert the inset, also on exception
            drawScope.drawContext.transform.inset(-0f, -0f, -insetRight,
                -insetBottom)
        }
    }

    /**
     * Callback invoked whenever the [LayoutDirection] changes.
     */
    open fun onLayoutDirectionChanged(layoutDirection: LayoutDirection) {}

    /**
     * Whether to apply the alpha transparency value in [Painter.draw]. If alpha
     * is unused, callers can return false. If alpha is used, the values that
     * should be applied into the graphics pipeline should be applied and return true.
     * If this function returns false, a paint will be allocated with
     * the specified alpha and saveLayer will be used to perform the operation.
     *
     * @param alpha The alpha transparency value.
     *
     * @return true if the alpha was applied otherwise false
     */
    open fun applyAlpha(alpha: Float): Boolean = false

    /**
     * Whether to apply the specified [ColorFilter] in [Painter.draw]. If [ColorFilter]
     * is unused, callers can return false. If [ColorFilter] is used, the values that should be
     * applied into the graphics pipeline should be applied and return true. If this function returns
     * false, a paint will be allocated with the specified [ColorFilter]
     * and saveLayer will be used to perform the operation.
     *
     * @param colorFilter ColorFilter to blend the painter contents with
     *
     * @return true if the [ColorFilter] was applied otherwise false
     */
    open fun applyColorFilter(colorFilter: ColorFilter?): Boolean = false

    /**
     * Returns the intrinsic size of the painter, packed into a Long.
     */
    abstract fun getIntrinsicSize(): Long

    /**
     * Draw call to be executed to draw the painter, invoked from [draw].
     *
     * @param drawScope scope to draw into.
     */
    abstract fun onDraw(drawScope: DrawScope)
}
