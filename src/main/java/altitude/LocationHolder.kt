package altitude

import locus.api.objects.extra.Location

/**
 * The positions that MapToolsProvider centres a map preview on, read from [LocationTracker].
 */
object LocationHolder {

    /**
     * The current GPS fix (callers check [LocationTracker.hasValidFix] first); without one, the
     * last known location.
     */
    val currentLocation: Location
        get() = LocationTracker.getValidLocation(0, false) ?: LocationTracker.lastLocation

    /** Copy of the last known location, from any source; the caller checks its validity. */
    fun getLastLocation(): Location? = LocationTracker.getLastLocation(true)
}
