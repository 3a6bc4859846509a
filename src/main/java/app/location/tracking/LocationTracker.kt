package app.location.tracking

import altitude.GnssSourceManager
import altitude.LocationListener2

/**
 * Registration of the app's location listeners as the AR view names it: the listeners are those of
 * [GnssSourceManager], which hands each new fix to them.
 */
class LocationTracker private constructor() {

    /** Starts location updates to [listener] (once). */
    fun addListener2(listener: LocationListener2) {
        GnssSourceManager.addListener(listener)
    }

    /** Stops location updates to [listener]. */
    fun removeListener2(listener: LocationListener2) {
        GnssSourceManager.removeListener(listener)
    }

    companion object {
        @JvmStatic
        val instance = LocationTracker()
    }
}
