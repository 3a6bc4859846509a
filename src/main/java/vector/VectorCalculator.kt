package vector

import locus.api.objects.extra.Location
import kotlin.math.cos

/**
 * Projects a location onto one segment of a track line, as the track guiding (TrackNavigator,
 * GuidanceTracker) walks the segments to find where on the track the user is.
 */
object VectorCalculator {

    /**
     * Vector from [location] to the segment of [locations] that starts at [index] and ends at the
     * next point (the segment collapses to the point at [index] when [index] is [lastIndex] or the
     * last point of the list).
     *
     * The result holds [VectorResult.pointIndex] = the index of loc2 (the point ahead, from which the
     * guidance sums the track's legs onward), the segment ends loc1/loc2, where the
     * location projects onto the segment ([NavigationPosition.BEFORE] its start,
     * [NavigationPosition.INSIDE], or [NavigationPosition.AFTER] its end), the point of the
     * segment nearest to the location (the projection, or the nearer end when it falls outside),
     * the distance from loc1 to that point (dist1New), the segment length (dist12), the distance
     * from the location to that point (distActualNew) and the bearing of the segment (bear12).
     * Distances are in metres, the bearing in degrees.
     */
    @JvmStatic
    fun findVector(locations: List<Location>, index: Int, lastIndex: Int, location: Location): VectorResult {
        val loc1 = locations[index]
        val endIndex = minOf(index + 1, lastIndex, locations.size - 1)
        val loc2 = locations[maxOf(endIndex, index)]

        // local plane around loc1: x to the east, y to the north (scaled degrees)
        val cosLat = cos(Math.toRadians(loc1.latitude))
        val dx = (loc2.longitude - loc1.longitude) * cosLat
        val dy = loc2.latitude - loc1.latitude
        val px = (location.longitude - loc1.longitude) * cosLat
        val py = location.latitude - loc1.latitude
        val len2 = dx * dx + dy * dy
        val t = if (len2 > 0.0) (px * dx + py * dy) / len2 else 0.0

        val position = when {
            t < 0.0 -> NavigationPosition.BEFORE
            t > 1.0 -> NavigationPosition.AFTER
            else -> NavigationPosition.INSIDE
        }
        val tc = t.coerceIn(0.0, 1.0)
        val result = Location(
            loc1.latitude + tc * (loc2.latitude - loc1.latitude),
            loc1.longitude + tc * (loc2.longitude - loc1.longitude)
        )

        return VectorResult(
            pointIndex = maxOf(endIndex, index),
            position = position,
            dist1New = loc1.distanceTo(result).toDouble(),
            dist12 = loc1.distanceTo(loc2).toDouble(),
            distActualNew = location.distanceTo(result).toDouble(),
            bear12 = loc1.bearingTo(loc2).toDouble(),
            loc1 = loc1,
            loc2 = loc2,
            result = result
        )
    }

    /**
     * Distance in metres from [location] to the point of the segment of [vr] nearest to it.
     */
    @JvmStatic
    fun distanceFromLocation(vr: VectorResult, location: Location): Double =
        location.distanceTo(vr.result).toDouble()
}
