package location.listener

import android.location.LocationManager
import app.alarmstate.GnssStatusCallback
import location.source.GpsLocationSource

/**
 * The satellite (GNSS status) side of a GPS connection working for [host]: [state] is the
 * platform callback that turns each status into the satellite list of the location sources, and
 * [payload] the location manager it is registered with while GPS is on (null while it is off, so
 * a late status is dropped). The GPS provider's own actions register and unregister [state] and
 * set [payload] (GpsActionRunnable).
 */
class LocationHostListener(@JvmField val host: GpsLocationSource) {

    /** The location manager [state] is registered with, or null while GPS is off. */
    @JvmField
    var payload: LocationManager? = null

    /** The callback that receives the GNSS status while GPS is on. */
    @JvmField
    val state: GnssStatusCallback = GnssStatusCallback(this)
}
