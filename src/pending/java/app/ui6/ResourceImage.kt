package app.ui6

import drawables.ComposableSection

/**
 * Content holder for drawable resource
 */
class ResourceImage(
    val resId: Int,
    override val tint: Function2<*, *, *> = ThemeValueProvider.ErrorColor,
    override val zoom: ImageZoom = EmptyContent
) : ContentHolder(
    ComposableSection(resId, 4),
    DefaultStyle,
    tint
) {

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
