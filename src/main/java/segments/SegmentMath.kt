package segments

import org.locationtech.jts.algorithm.PointLocation
import org.locationtech.jts.geom.Coordinate

object SegmentMath {
    /** True when [point] lies on the segment from [start] to [end]. */
    @JvmStatic
    fun contains(point: Coordinate, start: Coordinate, end: Coordinate): Boolean =
        PointLocation.isOnSegment(point, start, end)
}
