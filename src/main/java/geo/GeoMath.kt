package geo

import geometry.LocationUtils
import kotlin.math.PI
import kotlin.math.cos

/**
 * Spherical-earth helpers on the app's mean earth radius ([LocationUtils.EARTH_RADIUS]).
 */
object GeoMath {

    /**
     * Metres spanned by one degree of longitude at [latitude] (degrees): the length of one degree
     * of the equator, about 111195 m, scaled by the cosine of the latitude. For example about
     * 111195 m at the equator and half of it at 60 degrees.
     */
    @JvmStatic
    fun metersPerLonDegree(latitude: Double): Double =
        LocationUtils.EARTH_RADIUS * PI / 180.0 * cos(Math.toRadians(latitude))
}
