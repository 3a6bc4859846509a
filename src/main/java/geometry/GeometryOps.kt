package geometry

import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.TopologyException

/**
 * Overlay operations on JTS geometries that give null instead of failing.
 */
object GeometryOps {

    /**
     * The part of [first] that [second] also covers; null when JTS cannot compute the overlay
     * (a [TopologyException] on invalid or degenerate input), so callers treat it as no crossing.
     */
    @JvmStatic
    fun intersection(first: Geometry, second: Geometry): Geometry? {
        return try {
            first.intersection(second)
        } catch (e: TopologyException) {
            null
        }
    }
}
