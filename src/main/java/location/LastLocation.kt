package location

import altitude.LocationTracker
import geometry.LocationUtils
import locus.api.objects.extra.Location

/**
 * The last known location of the device, from any source, as the screens that start from "my
 * location" read it.
 */
object LastLocation {

    /**
     * A copy of the last known location ([LocationTracker.getLastLocation]); null while none with
     * valid coordinates is known, so that callers fall back to their own default (the map centre).
     */
    @JvmStatic
    fun getLocation(): Location? =
        LocationTracker.getLastLocation(true).takeIf { LocationUtils.isLatLonValid(it) }
}
