package mapoverlay

import org.locationtech.jts.geom.Geometry

/**
 * The part of a map view that panels leave free, in the view's pixels: the view's [width] and
 * [height], and [shape], the free area itself (the view's rectangle less what panels cover).
 * DeviceUtils.computeRequiredScale measures along the centre lines how much of the width and
 * height the shape leaves usable.
 */
class VisibleArea(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val shape: Geometry
) {

    /** The free area itself, [shape]. */
    fun toGeometry(): Geometry = shape
}
