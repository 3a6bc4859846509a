package textutils

import app.polyline.GeoPoint
import app.polyline.PolylineEncoder

/**
 * Joins points into one text: the encoded-polyline form (differences to the previous point,
 * scaled by 10^precision), as the shared route plan writes its locations.
 */
object TextJoin {
    /** The points in order, with [precision] decimal places; app.polyline.DecodePolyline reads it back. */
    @JvmStatic
    fun joinItems(precision: Int, points: List<GeoPoint>): String =
        PolylineEncoder.encodePolyline(precision, points)
}
