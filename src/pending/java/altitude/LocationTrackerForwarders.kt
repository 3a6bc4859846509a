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
