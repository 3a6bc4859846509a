package tracking

import app.bluetooth3.ConnectionState
import app.bluetooth3.MeasureSensor
import app.error.ErrorInfo
import app.locus.background.PaidStorage
import app.sensor.SensorController
import com.dradenia.android.sensors.model.gnss.PrefTiltCompensationEnabled
import com.dradenia.locus.hardware.location.gnss.GnssQualityIndicator
import kotlinx.coroutines.flow.MutableStateFlow
import locus.api.objects.extra.Location
import weltatra.android.locus.R

/**
 * Tilt-compensation state of an external GNSS receiver (a surveying pole with an IMU): whether the
 * user has it switched on for this receiver, what the receiver reports about it ([FixStatus]), the
 * current tilt of the pole, the fix quality and the last location the receiver sent.
 *
 * The receiver handlers feed it from their messages; [statusSensor] and [tiltSensor] are shown
 * among the receiver's values.
 *
 * @param controller controller of the receiver
 * @param enableTilt sends the commands that switch tilt compensation on in the receiver, with the
 * antenna pole height in metres
 * @param callback sends the commands that switch tilt compensation off in the receiver
 */
class TrackState(
    @JvmField val controller: SensorController,
    @JvmField val enableTilt: (Float) -> Any?,
    @JvmField val callback: () -> Any?,
) {

    /** Elapsed-realtime of the last tilt-compensated fix, 0 when there is none. */
    @JvmField
    var lastFixTime = 0L

    /** Elapsed-realtime of the last tilt message of the receiver. */
    @JvmField
    var lastMessageTime = 0L

    /** Last location handed in by the receiver handler. */
    @JvmField
    var lastLocation: Location? = null

    /** Fix quality last reported by the receiver. */
    @JvmField
    var quality: GnssQualityIndicator = GnssQualityIndicator.NO_FIX

    /** Last error of switching tilt compensation, cleared when its preference is shown. */
    @JvmField
    val error = MutableStateFlow<ErrorInfo?>(null)

    /** Whether the user has tilt compensation on for this receiver (off by default). */
    @JvmField
    val preference = PrefTiltCompensationEnabled(this, KEY_TILT_ENABLED + controller.sensor.createdAt)

    /** [preference] under the names the receiver handlers read it by. */
    @JvmField
    val enabled = preference

    @JvmField
    val validFlag = preference

    /** Tilt-compensation state shown to the user (a [FixStatus]). */
    @JvmField
    val statusSensor = MeasureSensor(R.string.state, null, 0L, false, false, 124, TYPE_FIX_STATUS)

    /** Current tilt of the pole in degrees. */
    @JvmField
    val tiltSensor = MeasureSensor(R.string.pitch, null, 5000L, false, false, 124, TYPE_ANGLE)

    // the same two values under the names the single receiver handlers use
    @JvmField
    val stateSensor = statusSensor

    @JvmField
    val stateData = statusSensor

    @JvmField
    val primaryBufferSet = statusSensor

    @JvmField
    val tiltData = tiltSensor

    @JvmField
    val accuracy = tiltSensor

    @JvmField
    val tiltAngle = tiltSensor

    @JvmField
    val secondaryBufferSet = tiltSensor

    @JvmField
    val messageSensor = tiltSensor

    /** Current tilt-compensation state; every change is also published by [statusSensor]. */
    @JvmField
    val stateValue = StatusValue(FixStatus.DISABLED)

    /** True when the user has tilt compensation on for this receiver. */
    fun isEnabled(): Boolean = preference.get()

    /** True when tilt messages of the receiver are to be used. */
    fun isActive(): Boolean = isEnabled()

    fun setStatus(status: FixStatus) {
        stateValue.setValue(status)
    }

    fun setFixStatus(status: FixStatus) = setStatus(status)

    fun setQuality(quality: GnssQualityIndicator) {
        this.quality = quality
    }

    fun setQualityIndicator(quality: GnssQualityIndicator) = setQuality(quality)

    /**
     * Stores [location] as the receiver's last one; a location taken while compensation is
     * [FixStatus.READY] counts as a tilt-compensated fix.
     */
    fun addLocation(location: Location) {
        lastLocation = location
        if (isEnabled() && stateValue.value == FixStatus.READY) {
            lastFixTime = android.os.SystemClock.elapsedRealtime()
        }
    }

    fun updateLocation(location: Location) = addLocation(location)

    fun setLocation(location: Location) = addLocation(location)

    fun apply(location: Location) = addLocation(location)

    /**
     * Connection state of the receiver changed: once it tracks data the receiver gets the user's
     * tilt setting, otherwise nothing is known about the compensation any more.
     */
    fun updateState(state: ConnectionState) {
        if (state == ConnectionState.TRACKING_DATA) {
            applyToReceiver()
        } else {
            lastFixTime = 0L
            lastMessageTime = 0L
            setStatus(if (isEnabled()) FixStatus.UNKNOWN else FixStatus.DISABLED)
        }
    }

    fun onStateChanged(state: ConnectionState) = updateState(state)

    fun setConnectionState(state: ConnectionState) = updateState(state)

    /**
     * Sends the user's setting to the receiver: compensation on with the current pole height, or
     * off. A failure is kept in [error].
     */
    fun applyToReceiver() {
        try {
            if (isEnabled()) {
                setStatus(FixStatus.UNKNOWN)
                enableTilt(getPoleHeight())
            } else {
                setStatus(FixStatus.DISABLED)
                callback()
            }
            error.value = null
        } catch (e: Exception) {
            error.value = ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                title = ""
                message = e.message ?: e.toString()
            }
        }
    }

    /**
     * The antenna pole height changed: a receiver with compensation on gets the new height.
     */
    suspend fun writeAntennaPoleHeight() {
        if (isEnabled()) {
            enableTilt(getPoleHeight())
        }
    }

    /**
     * Holder of the current [FixStatus]; [setValue] publishes a change by [statusSensor].
     */
    inner class StatusValue(initial: FixStatus) {

        @JvmField
        var value: FixStatus = initial

        fun setValue(status: FixStatus) {
            value = status
            statusSensor.setValue(status)
        }
    }

    companion object {

        /** Prefix of the key of [preference]; the receiver's creation time follows. */
        const val KEY_TILT_ENABLED = "KEY_B_SENSOR_TILT_COMPENSATION_"

        /** Key of the antenna pole height (metres, as text), shared by all receivers. */
        const val KEY_POLE_HEIGHT = "KEY_S_SENSOR_ANTENNA_POLE_HEIGHT"

        /** MeasureSensor type that shows an angle. */
        private const val TYPE_ANGLE = 15

        /** MeasureSensor type that shows a [FixStatus]. */
        private const val TYPE_FIX_STATUS = 16

        /**
         * The antenna pole height set by the user, in metres; 0 when none is set (the receiver
         * then keeps its own).
         */
        @JvmStatic
        fun getPoleHeight(): Float {
            val text = PaidStorage.prim.getPref("", KEY_POLE_HEIGHT) as String?
            return text?.replace(',', '.')?.toFloatOrNull() ?: 0f
        }
    }
}
