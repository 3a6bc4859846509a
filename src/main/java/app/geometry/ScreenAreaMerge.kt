package app.geometry

import org.locationtech.jts.geom.Geometry

/**
 * Joins two screen areas (the area covered by the features so far and the area of one more
 * feature) into one: their union.
 */
fun mergeAreas(area: Geometry, other: Geometry): Geometry {
    if (area.isEmpty) {
        return other
    }
    if (other.isEmpty) {
        return area
    }
    return area.union(other)
}

/** This screen area joined with [other] (see [mergeAreas]). */
fun Geometry.combineWith(other: Geometry): Geometry = mergeAreas(this, other)

/**
 * This screen area joined with [other]; a missing area (null) adds nothing. A non-null [other]
 * resolves to Geometry's own union.
 */
fun Geometry.union(other: Geometry?): Geometry = if (other == null) this else mergeAreas(this, other)
