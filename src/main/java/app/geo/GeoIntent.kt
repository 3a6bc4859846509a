package app.geo

import locus.api.objects.extra.Location
import geometry.GeometryUtils

/**
 * Holds the values parsed from a geo intent.
 *
 * All fields are nullable — callers must validate before use.
 *
 * @property longitude longitude, or null if none was supplied.
 * @property latitude  latitude, or null if none was supplied.
 * @property zoom      map zoom level, or null if absent.
 * @property query     search query, or null.
 */
data class GeoIntent(
    val longitude: Double?,
    val latitude: Double?,
    val zoom: Int?,
    val query: String?
) {
    /**
     * Converts the supplied coordinates to a [Location], or returns null
     * if either component is missing or not a valid position.
     */
    fun toLocation(): Location? {
        // Copied into locals so the null checks smart-cast them for the validity check and the
        // constructor call below.
        val lon = longitude
        val lat = latitude
        return if (lon != null && lat != null &&
            GeometryUtils.isValidPosition(lon, lat, false)
        ) {
            // Location takes latitude first, the reverse of the argument order passed to
            // isValidPosition.
            Location(lat, lon)
        } else {
            null
        }
    }
}
