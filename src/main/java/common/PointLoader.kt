package common

import android.os.Bundle
import config.ConfigFactory
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData

/** The geocaching data attached to a point (Point.gcData). */
typealias WaypointGeoData = GeocachingData

/** Loads stored points from the points database. */
object PointLoader {

    /** The point stored under the id, with its geocaching data, or null when there is none. */
    @JvmStatic
    fun loadById(id: Long): Point? = ConfigFactory.getPointsDatabase().getItem(id) as Point?
}

/** Stores the whole point (its binary form) in the bundle under the key. */
fun Bundle.writeWaypoint(key: String, pt: Point) {
    putByteArray(key, pt.asBytes)
}

/** The point stored by [writeWaypoint] under the key, or null when there is none. */
fun Bundle.readWaypoint(key: String): Point? {
    val data = getByteArray(key)
    if (data == null || data.isEmpty()) {
        return null
    }
    return Point().apply { read(data) }
}
