package app.location

import app.alarmstate.GnssSatellite
import location.source.LocationSource

/**
 * Hands on the satellites that a sensor reports (its gnssStatusValue, read as List<*>) to
 * [LocationSource]'s listeners. The sensors' GNSS status values hold GnssSatellite items.
 */
@Suppress("UNCHECKED_CAST")
internal fun LocationSource.Companion.notifyGnssStatus(satList: List<*>) {
    notifyGnssStatus(satList as List<GnssSatellite>)
}
