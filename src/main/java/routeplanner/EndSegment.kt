/*
 * Holds the point, compute-type painter and statistics of the segment that comes before the route
 * end, and returns them from the three previous* overrides. The base RoutePointEntry gets the same
 * three values plus fixed flags. Equality, hashing and the text form depend only on these three
 * values.
 */
package routeplanner


import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.Point

/**
 * End item holding data of the previous segment.
 */
class EndSegment(
    point: Point?,
    computeTypePainter: androidx.compose.ui.graphics.painter.Painter?,
    statistics: TrackStats?,
) : RoutePointEntry(true, false, point, computeTypePainter, statistics, null) {

    /**
     * Also passed to RoutePointEntry; the overrides, equals, hashCode and toString all read this
     * copy.
     */
    @JvmField
    val point: Point? = point

    @JvmField
    val computeTypePainter: androidx.compose.ui.graphics.painter.Painter? = computeTypePainter

    @JvmField
    val statistics: TrackStats? = statistics

    override fun previousPainter(): androidx.compose.ui.graphics.painter.Painter? {
        return computeTypePainter
    }

    override fun previousPoint(): Point? {
        return point
    }

    override fun previousStatistics(): TrackStats? {
        return statistics
    }

    /**
     * Equality covers only the three fields kept here. The flags and the null passed to RoutePointEntry are
     * the same for every instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EndSegment) {
            return false
        }
        if (point != other.point) {
            return false
        }
        if (computeTypePainter != other.computeTypePainter) {
            return false
        }
        if (statistics != other.statistics) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combined as (p*31 + c)*31 + s, with null counted as 0; e.g. hashes 1, 2 and 3 give
        // (31+2)*31+3 = 1026, and equal fields give equal hashes, matching equals.
        val pointHash = (point?.hashCode() ?: 0) * 31
        val painterHash = (pointHash + (computeTypePainter?.hashCode() ?: 0)) * 31
        return painterHash + (statistics?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "End(previousSegmentPoint=" + point + ", previousSegmentComputeTypePainter=" + computeTypePainter +
                ", previousSegmentStatistics=" + statistics + ")"
    }
}
