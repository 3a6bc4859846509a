package geocache

import locus.api.objects.geoData.Point

/**
 * Checks on points that stand for geocaches.
 */
object GeocacheUtils {

    /** A point is a geocache when it carries geocaching data (its gcData). */
    @JvmStatic
    fun isGeocache(point: Point?): Boolean = point?.gcData != null
}
