package location

import android.content.Context
import altitude.GnssSourceManager
import altitude.LocationTracker
import locus.api.objects.extra.Location

/**
 * The process's hold on the app's location state, set up once at start
 * (AppInitializer.initializePrimary): [initialize] brings up the location source manager (which
 * then follows the GPS change and state events, starting on the idle source) and the location
 * tracker (the last stored location and the location sync), and looks up the newest last known
 * location of the system providers, so that the first screens have a position before the first
 * fix.
 */
class LocationHolder private constructor() {

    /** The application context the location state was set up with; null before [initialize]. */
    @Volatile
    var context: Context? = null
        private set

    /** The newest location known at start (system providers, the stored one); null if none. */
    @Volatile
    var startLocation: Location? = null
        private set

    val isInitialized: Boolean
        get() = context != null

    /** Sets the location state up once; later calls do nothing. */
    fun initialize(context: Context) {
        synchronized(this) {
            if (this.context != null) {
                return
            }
            this.context = context.applicationContext
        }
        // first use registers the manager for the GPS events and publishes its current source
        GnssSourceManager.sourceState
        // first use restores the last stored location and starts the location sync
        LocationTracker.lastLocation
        startLocation = LocationTracker.findLastKnownLocation()
    }

    companion object {
        private val instance = LocationHolder()

        @JvmStatic
        fun getInstance(): LocationHolder = instance
    }
}
