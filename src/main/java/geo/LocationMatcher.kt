package geo

import kotlin.math.abs

/** Compares positions given in degrees. */
object LocationMatcher {

    /** Largest difference of two stored coordinates of one place: they are kept to 7 decimals. */
    private const val PRECISE_TOLERANCE = 1.0e-7

    /** Largest difference of two coordinates that still count as the same place (about a metre). */
    private const val LOOSE_TOLERANCE = 1.0e-5

    /**
     * Whether the two positions ([lon1], [lat1]) and ([lon2], [lat2]) are the same: to the stored
     * precision when [precise], else within about a metre.
     */
    @JvmStatic
    fun isSamePosition(lon1: Double, lat1: Double, lon2: Double, lat2: Double, precise: Boolean): Boolean {
        val tolerance = if (precise) PRECISE_TOLERANCE else LOOSE_TOLERANCE
        return abs(lat1 - lat2) <= tolerance && abs(lon1 - lon2) <= tolerance
    }
}
