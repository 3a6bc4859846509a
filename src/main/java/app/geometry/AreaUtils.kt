package app.geometry

import geometry.LocationUtils
import locus.api.objects.extra.Location
import kotlin.math.abs
import kotlin.math.sin

/**
 * Area of the shape that a list of locations encloses (e.g. a track's points).
 */
object AreaUtils {

    /**
     * Area in square metres of the polygon through [locations], closed from the last location
     * back to the first, on a sphere of the earth's mean radius (the spherical-excess sum over
     * the edges). Fewer than 3 locations enclose nothing: 0.
     */
    @JvmStatic
    fun computeArea(locations: List<Location>): Double {
        val size = locations.size
        if (size < 3) {
            return 0.0
        }
        var total = 0.0
        var prev = locations[size - 1]
        var prevLat = Math.toRadians(prev.latitude)
        var prevLon = Math.toRadians(prev.longitude)
        for (loc in locations) {
            val lat = Math.toRadians(loc.latitude)
            val lon = Math.toRadians(loc.longitude)
            var dLon = lon - prevLon
            // the shorter way round across the antimeridian
            if (dLon > Math.PI) dLon -= 2 * Math.PI
            if (dLon < -Math.PI) dLon += 2 * Math.PI
            total += dLon * (2 + sin(prevLat) + sin(lat))
            prevLat = lat
            prevLon = lon
        }
        return abs(total) * LocationUtils.EARTH_RADIUS * LocationUtils.EARTH_RADIUS / 2.0
    }
}
