package tracking

import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorHandler
import app.error.ErrorInfo
import locus.api.objects.extra.Location

/**
 * An external GNSS receiver (Bluetooth, BLE, USB or network sensor handler) as the rest of the app
 * sees it: its location and satellite values, the tilt-compensation state of receivers that have
 * one, and the input of RTK correction data.
 *
 * Users: SensorLocationListener publishes [locationValue] and [gnssStatusValue] as the app's
 * location and GNSS status; NtripStreamClient hands received NTRIP correction bytes to [write] of an
 * [isActive] receiver; AntennaPoleHeightPref writes the pole height through [getTrackState].
 */
interface TrackerCallback {

    /**
     * The receiver's current location (a [MeasureSensor] of type 6 holding a
     * locus.api.objects.extra.Location).
     */
    fun locationValue(): MeasureSensor

    /**
     * The receiver's satellites (a [MeasureSensor] of type 12 holding the list of GnssSatellite).
     */
    fun gnssStatusValue(): MeasureSensor

    /**
     * The tilt-compensation state machine of receivers that have one; null for plain receivers.
     */
    fun getTrackState(): TrackState?

    /**
     * Whether the receiver takes correction data through [write]. Receivers that can't take any
     * don't override it.
     */
    val isActive: Boolean
        get() = false

    /**
     * Sends RTK correction data (raw bytes from the NTRIP caster) to the receiver and returns the
     * result of the write. A receiver that takes no correction data writes nothing and returns a
     * failure (code -1, as BluetoothSensor.writeData2 does when nothing is connected); callers ask
     * [isActive] first.
     */
    suspend fun write(data: ByteArray): ErrorInfo =
        ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
            title = ""
            message = ""
        }

    companion object {

        /** Sensor parameter with the antenna phase-centre offset in metres (Float text). */
        const val PARAM_ANTENNA_OFFSET = "gnssAntennaPhaseCenterOffset"

        /**
         * Prepares a fresh [location] of [receiver] before the handler stores it: its altitude,
         * measured at the antenna phase centre, is lowered by the antenna phase-centre offset the
         * user set for the receiver. Every fresh location goes through here once; copies of a
         * stored one don't.
         */
        @JvmStatic
        fun onLocation(receiver: TrackerCallback, location: Location) {
            val sensor = (receiver as? SensorHandler)?.sensorRef?.sensor ?: return
            val offset = sensor.getParameter(PARAM_ANTENNA_OFFSET)?.toFloatOrNull() ?: return
            val altitude = location.getAltitude()
            if (offset != 0f && location.hasAltitude() && altitude != null) {
                location.setAltitude(altitude - offset)
            }
        }

        // the same step under the names the receiver handlers call it by
        @JvmStatic
        fun dispatchLocation(receiver: TrackerCallback, location: Location) = onLocation(receiver, location)

        @JvmStatic
        fun handleLocation(receiver: TrackerCallback, location: Location) = onLocation(receiver, location)

        @JvmStatic
        fun notifyMessage(receiver: TrackerCallback, location: Location) = onLocation(receiver, location)
    }
}
