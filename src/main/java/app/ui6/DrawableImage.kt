package app.ui6

import app.ui6.ComponentsKt as ImageZoom
import android.graphics.drawable.Drawable
import app.compose.lambda.ComposableInvoker

/**
 * Content holder for image from Drawable
 */
class DrawableImage(
    val drawable: Drawable,
    val tint: Function2<*, *, *> = ThemeValueProvider.SecondaryColor,
    val zoom: ImageZoom = EmptyContent.INSTANCE
) : ContentHolder(
    ComposableInvoker(drawable, 16),
    DefaultStyle.INSTANCE,
    tint
) {

    /**
     * The default-argument form the Java callers build (drawable, tint, mask): mask bit 2 (value 2)
     * takes the default tint, and the zoom is always the default one (the callers pass 4 or 6).
     */
    constructor(drawable: Drawable, tint: Function2<*, *, *>?, mask: Int) : this(
        drawable,
        if (mask and 2 != 0 || tint == null) ThemeValueProvider.SecondaryColor else tint,
        EmptyContent.INSTANCE
    )

    /** The zoom behaviour is what ContentHolder calls the parent. */
    override fun getParent(): ImageZoom = zoom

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
