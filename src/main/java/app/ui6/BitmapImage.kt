package app.ui6

import app.ui6.ComponentsKt as ImageZoom
import android.graphics.Bitmap
import app.compose.lambda.ComposableInvoker

/**
 * Content holder for image which will be directly set into displaying Bitmap
 */
class BitmapImage(
    val bitmap: Bitmap,
    val tint: Function2<*, *, *> = ThemeValueProvider.DefaultColor,
    val zoom: ImageZoom = EmptyContent.INSTANCE
) : ContentHolder(
    ComposableInvoker(bitmap, 15),
    DefaultStyle.INSTANCE,
    tint
) {

    /**
     * Java-facing form of the compiled default-argument call `BitmapImage(bitmap, tint, mask)`:
     * mask bit 2 (or a null tint) takes the default tint; the zoom is always the default one.
     */
    constructor(bitmap: Bitmap, tint: Function2<*, *, *>?, mask: Int) : this(
        bitmap,
        if ((mask and 2) != 0 || tint == null) ThemeValueProvider.DefaultColor else tint
    )

    /** The zoom behaviour is what ContentHolder calls the parent. */
    override fun getParent(): ImageZoom = zoom

    /**
     * Equality covers bitmap, tint and zoom.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BitmapImage) {
            return false
        }
        if (bitmap != other.bitmap) {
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
     * uses the prefix "Bitmap", not the class name.
     */
    override fun hashCode(): Int {
        val result = bitmap.hashCode() * 31
        val result1 = (tint.hashCode() + result) * 31
        return zoom.hashCode() + result1
    }

    override fun toString(): String {
        return "Bitmap(bitmap=" + bitmap + ", tint=" + tint + ", zoom=" + zoom + ")"
    }
}
