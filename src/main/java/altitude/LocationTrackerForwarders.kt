package altitude

/**
 * Members that MapToolsProvider calls on [LocationTracker]. The listeners of location updates
 * are kept by [GnssSourceManager] (DelayedTask removes the same PassiveLocationListener there).
 */
fun LocationTracker.addListener(listener: LocationListener2) {
    GnssSourceManager.addListener(listener)
}

fun LocationTracker.removeListener(listener: LocationListener2) {
    GnssSourceManager.removeListener(listener)
}

/** True when the last location is a GPS fix ([LocationTracker.getValidLocation]). */
fun LocationTracker.hasValidFix(): Boolean = getValidLocation(0, false) != null

/**
 * Makes the tracker ready for a caller that may run before the app has used it (MapToolsProvider
 * answers other apps, possibly in a freshly started process): reading the last location runs the
 * tracker's initialization (the location restored from the preferences, the sync observer), and
 * the source manager (registered on the event bus when first used) re-evaluates its listeners.
 * The location source itself is left as the user chose it; a passive listener starts no GPS.
 */
fun LocationTracker.ensureInitialized() {
    synchronized(lock) {
        getLastLocation(false)
    }
    GnssSourceManager.requestUpdate()
}
