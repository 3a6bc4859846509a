package app.ui6

import app.ui5.ComposeSectionLambda as ComposableSection
import app.ui6.ComponentsKt as ImageZoom

/**
 * Content holder for drawable resource
 */
class ResourceImage @JvmOverloads constructor(
    val resId: Int,
    val tint: Function2<*, *, *> = ThemeValueProvider.ErrorColor,
    val zoom: ImageZoom = EmptyContent.INSTANCE
) : ContentHolder(
    ComposableSection(resId, 4),
    DefaultStyle.INSTANCE,
    tint
) {

    /**
     * Java-facing form of the compiled default-argument call `ResourceImage(resId, mask, tint)`:
     * mask bit 2 (or a null tint) takes the default tint; the zoom is always the default one.
     */
    constructor(resId: Int, mask: Int, tint: Function2<*, *, *>?) : this(
        resId,
        if ((mask and 2) != 0 || tint == null) ThemeValueProvider.ErrorColor else tint
    )

    /** The zoom behaviour is what ContentHolder calls the parent. */
    override fun getParent(): ImageZoom = zoom

    /**
     * Equality covers resId, tint and zoom.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ResourceImage) {
            return false
        }
        if (resId != other.resId) {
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
     * uses the prefix "Res".
     */
    override fun hashCode(): Int {
        val result = resId.hashCode() * 31
        val result1 = (tint.hashCode() + result) * 31
        return zoom.hashCode() + result1
    }

    override fun toString(): String {
        return "Res(id=" + resId + ", tint=" + tint + ", zoom=" + zoom + ")"
    }
}
