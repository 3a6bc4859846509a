package app.util

import locus.api.objects.geoData.Point

/**
 * Geocaching checks of a map point.
 */
object GeocachingUtils {

    /** Whether [point] holds geocaching data with a hint (its encoded hint is not empty). */
    @JvmStatic
    fun hasHint(point: Point): Boolean = !point.H0?.O0.isNullOrEmpty()
}
