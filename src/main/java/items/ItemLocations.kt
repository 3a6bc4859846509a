package items

import app.listing.ListItemParams
import geometry.LocationUtils
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/**
 * The location a list row stands for, used to measure the row's distance from a reference
 * location (the sorting of a points list by distance).
 */
object ItemLocations {

    /**
     * Location of the GeoData the row carries in its payload: a point's own location; for a track
     * the one of its locations nearest to [reference], or its first location when there is no
     * reference. Null for a row without a point or track, or a track without locations. The
     * caller still checks the result for validity.
     */
    @JvmStatic
    fun getLocation(item: ListItemParams, reference: Location?): Location? {
        return when (val data = item.payload) {
            is Point -> data.location
            is Track -> {
                val points = data.points
                if (points.isNullOrEmpty()) {
                    null
                } else if (reference == null) {
                    points[0]
                } else {
                    points.minByOrNull { LocationUtils.distance(reference, it) }
                }
            }
            else -> null
        }
    }
}
