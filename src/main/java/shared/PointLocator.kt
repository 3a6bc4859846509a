package shared

import org.locationtech.jts.algorithm.PointLocation
import org.locationtech.jts.geom.Coordinate

/** Where a point lies against a ring: JTS Location codes (0 interior, 1 boundary, 2 exterior). */
object PointLocator {
    @JvmStatic
    fun locate(point: Coordinate, ring: Array<Coordinate>): Int = PointLocation.locateInRing(point, ring)
}
