/*
 * Base class for one sensor connection. It moves a ConnectionState through open, connect,
 * device-connected and close, and it owns the coroutine scope and value holders used while
 * connected. open proceeds only from CLOSED: it creates a fresh scope on the Default dispatcher,
 * sets CONNECTING, and hands over to the subclass's connect. The subclass later calls
 * onDeviceConnected, which enters TRACKING_DATA and builds the holders through createHandlers.
 * Every state change goes through setState, which can play a disconnect notice, resets the holders
 * on CLOSED or CONNECTING, and then posts a SensorStateChanged on the EventBus.
 */
package app.bluetooth3

import android.content.Context
import app.connection.SensorRawRecorder
import app.logging.LogCategories
import com.dradenia.android.sensors.utils.PrefNotifySensorDisconnect
import com.dradenia.kmp.logger.d
import com.dradenia.kmp.logger.e
import app.sensor.SensorController
import app.sensor.SensorManager2
import app.context.AppContextHolder
import app.context.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.error.ErrorInfo
import org.greenrobot.eventbus.EventBus
import locus.api.objects.extra.Location

abstract class SensorHandler(val sensorRef: SensorController) {

    /**
     * Starts as CLOSED so the first open can proceed, and is written only through setState under
     * the lock.
     */
    @JvmField val stateFlow = MutableStateFlow(ConnectionState.CLOSED)

    /**
     * Replaced on each open and cancelled on close. It stays null until the first open, so
     * launchJob returns null before then.
     */
    @Volatile
    @JvmField protected var scope: CoroutineScope? = null
    private val lock = Any()
    @JvmField val errorFlow = MutableStateFlow<ErrorInfo?>(null)

    /**
     * Time in ms of the last real state change, written under the lock in setState.
     */
    private var lastUpdateTime = 0L
    /**
     * Replaced by createHandlers on each onDeviceConnected. It stays empty before that, so
     * isDataAvailable returns false.
     */
    private var sensorValues = emptyArray<SensorValue>()

    /**
     * The values this handler created on open (empty before), read by the periodic snapshot.
     */
    val values: Array<SensorValue>
        get() = sensorValues

    private val batteryStatus = ConfiguredSensor(R.string.battery, false)

    /**
     * Re-armed on entering TRACKING_DATA and set when the disconnect notice plays, so a single
     * drop out of TRACKING_DATA plays the notice at most once.
     */
    @Volatile
    private var connectionStarted = false


    fun open(context: Context = AppContextHolder.context) {
        d(LogCategories.sensors) {
            "open($context), state: ${stateFlow.value}, sensor: ${sensorRef.sensor.getName()} : ${sensorRef.sensor.deviceId}"
        }

        // already opened -> do nothing
        if (stateFlow.value != ConnectionState.CLOSED) {
            // Any state other than CLOSED, including CONNECTING, means a connection is under way,
            // so repeated calls are ignored.
            return
        }

        // create new scope for coroutines
        scope?.cancel()
        scope = CoroutineScope(Dispatchers.Default)

        // set new state and connect
        setState(ConnectionState.CONNECTING)
        // CONNECTING is set before connect, so holders are already reset and a connect that
        // reports back at once moves on from that state.
        connect(context)
    }

    abstract fun connect(context: Context)

    abstract fun release()

    abstract fun createHandlers(): Array<SensorValue>

    open fun stop() {
        stopSensor()
    }

    open fun onDeviceConnected(deviceName: String?, deviceId: String) {
        d(LogCategories.sensors) {
            "onDeviceConnected($deviceName, $deviceId), current name: ${sensorRef.sensor.getName()}"
        }
        // The id the device reported replaces the stored one. A blank or null name leaves any
        // earlier name_orig in place.
        sensorRef.sensor.deviceId = deviceId

        if (deviceName != null && deviceName.isNotBlank()) {
            sensorRef.sensor.setParameter("name_orig", deviceName)
        }
        // setState resets holders only on CLOSED or CONNECTING, so entering TRACKING_DATA leaves
        // the old array alone until it is replaced just below.
        setState(ConnectionState.TRACKING_DATA)

        // connect data handlers
        sensorValues = createHandlers()

        // toast connection information
        ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
            .apply { text = "${ResourceUtils.getStringRes(R.string.connected_to)} ${sensorRef.sensor.getName()}" }
            .show(0L)
    }

    fun stopSensor() {
        sensorRef.stopSensor()
    }

    /**
     * Called by a handler once it has stored fresh values: the controller throttles the calls
     * (100 ms) and then posts SensorDataReceived for this handler (SensorController kind 21).
     */
    fun notifyDataChanged() {
        sensorRef.onNewDataReceived2()
    }

    /**
     * Release errors are logged and swallowed, so the scope is still cancelled, the state still
     * reaches CLOSED and the raw recording session, keyed by the sensor's createdAt, is still
     * closed.
     */
    fun close() {
        d(LogCategories.sensors) {
            "close(), sensor: ${sensorRef.sensor}, currentState: " +
                    "${stateFlow.value}, handler: $this"
        }

        // close connection
        try {
            release()
        } catch (e: Exception) {
            LogCategories.sensors.e(e) { "close(), releaseConnection() failed" }
        }

        // cancel job
        scope?.cancel()

        setState(ConnectionState.CLOSED)

        SensorRawRecorder.closeSession(sensorRef.sensor.createdAt)
    }

    fun setState(state: ConnectionState) {
        d(LogCategories.sensors) {
            "setState($state), sensor: ${sensorRef.sensor.getName()}, oldState: ${stateFlow.value}"
        }

        // store old state
        val oldState: ConnectionState
        // The comparison and the write share the lock, so two threads setting the same state
        // cannot both get past it. A repeated state returns here with no side effects.
        synchronized(lock) {
            oldState = stateFlow.value

            if (state == oldState) {
                return
            }

            stateFlow.value = state
            lastUpdateTime = System.currentTimeMillis()
        }

        // Entering TRACKING_DATA re-arms the disconnect notice for the next drop.
        if (state == ConnectionState.TRACKING_DATA) {
            connectionStarted = false
        }

        // Example: TRACKING_DATA to CONNECTING, with a connector registered and the sensor's
        // PrefNotifySensorDisconnect enabled, plays the notice with the sensor's name. Without a
        // connector nothing plays and the notice stays armed.
        if (oldState == ConnectionState.TRACKING_DATA
            && state != ConnectionState.TRACKING_DATA
            && !connectionStarted
        ) {
            if (SensorManager2.hasConnector(sensorRef.sensor)) {
                connectionStarted = true
                PrefNotifySensorDisconnect(sensorRef.sensor.createdAt)
                    .takeIf { it.enabled }
                    ?.item
                    ?.play(sensorRef.sensor.getName())
            }
        }

        // Closing or reconnecting returns holders to their defaults, drops their listeners and
        // clears the error.
        if (state == ConnectionState.CLOSED || state == ConnectionState.CONNECTING) {
            resetHandlers()
        }

        // notify listener about state change
        onStateChanged(state)

        d(LogCategories.sensors) {
            "onSensorStateChanged(), sensor: ${sensorRef.sensor.getName()}, state: ${sensorRef.getState()}"
        }
        // Posted after onStateChanged has returned, so subclass reactions run before the event is
        // posted.
        EventBus.getDefault().post(
            SensorStateChanged(
                sensorRef.getState().sensorRef.sensor,
                sensorRef.getData()
            )
        )
    }

    open fun onStateChanged(state: ConnectionState) {}

    /**
     * Equal values are not rewritten. lastUpdate is zeroed afterwards, so even a rewritten default
     * makes isValid false.
     */
    open fun resetHandlers() {
        // reset values
        sensorValues.forEach { holder ->
            if (holder.value != holder.defaultValue) {
                holder.setValue(holder.defaultValue)
            }
            holder.lastUpdate = 0

            // Locked on the same list that SensorValue.setValue locks while it writes to the
            // sample window, so the clear cannot interleave with that write.
            synchronized(holder.listeners) {
                holder.listeners.clear()
            }
        }

        // clear error
        setErrorValue(null)
    }

    open fun onError(error: ErrorInfo) {
        setErrorValue(error)
    }

    fun setErrorValue(error: ErrorInfo?) {
        errorFlow.value = error
    }

    open fun getBatteryStatus(): ConfiguredSensor {
        return batteryStatus
    }

    /**
     * Only keepAlive holders count. The result is true when at least one exists and each is within
     * its validity window, and false when there are none.
     */
    open fun isDataAvailable(): Boolean {
        val ref = sensorValues.filter { it.keepAlive }
        return if (ref.isNotEmpty()) {
            ref.all { it.isValid() }
        } else {
            false
        }
    }

    /**
     * The scope is read once into a local so a concurrent open or close cannot swap it between the
     * check and the launch. After close the scope is cancelled but not cleared, so the job
     * returned then is already cancelled.
     */
    fun launchJob(block: suspend CoroutineScope.() -> Unit): Job? {
        val scopeVar = scope
        return if (scopeVar != null) {
            scopeVar.launch { block() }
        } else {
            d(LogCategories.sensors) {
                "launchJob(), scope is null, state: ${stateFlow.value}"
            }
            null
        }
    }

    companion object {

        /**
         * [handler] stored a fresh [location] of its receiver among its values: the new data is
         * announced (throttled by the controller), as after any other stored value.
         */
        @JvmStatic
        fun notifyLocation(handler: SensorHandler, location: Location) {
            d(LogCategories.sensors) { "notifyLocation($location), sensor: ${handler.sensorRef.sensor.getName()}" }
            handler.notifyDataChanged()
        }

        /** [notifyLocation] under the name the NMEA receiver handlers call it by. */
        @JvmStatic
        fun dispatchLocation(handler: SensorHandler, location: Location) = notifyLocation(handler, location)
    }
}
