package app.location.tracking

import locus.api.objects.extra.Location

/**
 * The current location as the AR view asks for it.
 */
object LocationSource {

    /**
     * The last valid GPS location whose source has at least [minFixQuality] (ignored if not
     * positive), a copy when [makeClone]; null when there is none
     * ([altitude.LocationTracker.getValidLocation]).
     */
    @JvmStatic
    fun getLocation(minFixQuality: Int, makeClone: Boolean): Location? =
        altitude.LocationTracker.getValidLocation(minFixQuality, makeClone)
}
