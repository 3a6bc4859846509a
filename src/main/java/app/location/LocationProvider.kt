package app.location

import location.LastLocation
import locus.api.objects.extra.Location

/** The device's last known location, for searches around the user. */
object LocationProvider {

    /** The last known location, or null when there is none with valid coordinates. */
    @JvmStatic
    fun lastLocation(): Location? = LastLocation.getLocation()
}
