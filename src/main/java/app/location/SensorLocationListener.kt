/*
 * A location source fed by a single external sensor: initProvider starts that sensor and reports
 * success, and stopProvider removes any pending timeout from the handler before stopping it. Data
 * arrives as SensorDataReceived events on the main thread. For the matching sensor, only location
 * and GNSS status values updated since the last handled event are forwarded, after which the
 * timestamp advances.
 */
package app.location

import app.base.BaseApplication
import app.bluetooth3.SensorDataReceived
import app.sensor.SensorManager2
import tracking.TrackerCallback
import com.dradenia.android.sensors.SensorInfo
import location.source.GpsLocationSource
import location.source.LocationSource
import locus.api.objects.extra.Location
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SensorLocationListener(val sensorInfo: SensorInfo) : GpsLocationSource() {

    /**
     * Wall-clock time of the last handled event; starting at 0 lets the first valid values
     * through.
     */
    var lastEventTime: Long = 0

    override fun initProvider(b: BaseApplication): Boolean {
        SensorManager2.startSensor3(sensorInfo)
        return true
    }

    override fun stopProvider() {
        pendingTimeout?.let {

            handler.removeCallbacks(it)
            pendingTimeout = null
        }
        SensorManager2.stopSensor2(sensorInfo)
    }

    override fun reset2() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: SensorDataReceived) {
        val sensorHandler = e.sensor
        // Events from other sensors, or from handlers that are not a TrackerCallback, are ignored.
        if (sensorHandler.sensorRef.sensor == sensorInfo && sensorHandler is TrackerCallback) {
            // use only values updated since the last handled event
            var h = sensorHandler.locationValue().let { if (it.isValid() && it.lastUpdate > lastEventTime) it.value else null }
            h?.let { onNewLocation(it as Location, false) }
            h = sensorHandler.gnssStatusValue().let { if (it.isValid() && it.lastUpdate > lastEventTime) it.value else null }
            h?.let { LocationSource.notifyGnssStatus(it as List<*>) }
            // Stamped after both values are read, so a value updated later than this moment passes
            // on the next event.
            lastEventTime = System.currentTimeMillis()
        }
    }

}
