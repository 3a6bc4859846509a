package tracks

import app.map.util.LocusUtils
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/**
 * Positions of points within a track's line: the index of a waypoint or a track point among the
 * track's locations, and the track's waypoints.
 */
object TrackTools {

    /**
     * Index of [point] among the locations of [track] (its G0 list): the point's stored navigation
     * index while it lies within the track, else the first location at the point's coordinates;
     * -1 when the point lies on none of them.
     */
    @JvmStatic
    fun indexOf(track: Track, point: Point): Int {
        val locations = track.G0
        val navIndex = LocusUtils.getNavIndex(point)
        if (navIndex >= 0 && navIndex < locations.size) {
            return navIndex
        }
        val location = point.G0 ?: return -1
        return locations.indexOfFirst {
            it != null && it.Z == location.Z && it.E0 == location.E0
        }
    }

    /** The waypoints of [track] (its I0 list), in the track's order. */
    @JvmStatic
    fun waypoints(track: Track): List<Point> = track.I0
}
