package app.ui6

import android.graphics.drawable.Drawable
import app.compose.lambda.ComposableInvoker

/**
 * Content holder for image from Drawable
 */
class DrawableImage(
    val drawable: Drawable,
    override val tint: Function2<*, *, *> = ThemeValueProvider.SecondaryColor,
    override val zoom: ImageZoom = EmptyContent
) : ContentHolder(
    ComposableInvoker(drawable, 16),
    DefaultStyle,
    tint
) {

    /**
     * Equality covers drawable, tint and zoom.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DrawableImage) {
            return false
        }
        if (drawable != other.drawable) {
            return false
        }
        if (tint != other.tint) {
            return false
        }
        if (zoom != other.zoom) {
            return false
        }
        return true
    }

    /**
     * Combines the same three fields with factor 31, so equal instances hash equally. toString
     * uses the prefix "Drawable".
     */
    override fun hashCode(): Int {
        val result = drawable.hashCode() * 31
        val result1 = (tint.hashCode() + result) * 31
        return zoom.hashCode() + result1
    }

    override fun toString(): String {
        return "Drawable(drawable=" + drawable + ", tint=" + tint + ", zoom=" + zoom + ")"
    }
}
