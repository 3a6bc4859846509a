package locationformat

import app.polyline.GeoPoint
import locus.api.objects.extra.Location

/**
 * A location in the form that the encoded-polyline writer takes ([textutils.TextJoin], the shared
 * route plan's point list).
 */
object LocationFormat {
    /** The point of [location] (longitude, latitude); the polyline carries no altitude. */
    @JvmStatic
    fun format(location: Location): GeoPoint = GeoPoint(location.longitude, location.latitude, 0.0)
}
