package app.areas

import org.locationtech.jts.geom.Geometry

/**
 * The screen area [area] grown by [distance] pixels on every side (a margin kept free around a
 * map button or panel). Null when there is nothing to grow (empty area) or the result is empty.
 */
fun expandArea(area: Geometry?, distance: Int): Geometry? {
    if (area == null || area.isEmpty) {
        return null
    }
    val expanded = area.buffer(distance.toDouble())
    return if (expanded.isEmpty) null else expanded
}
