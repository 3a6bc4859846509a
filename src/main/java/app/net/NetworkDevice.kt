package app.net

import android.content.Context
import app.bluetooth.device.DeviceListenerAdapter
import app.bluetooth3.ConnectionState
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorHandler
import app.bluetooth3.SensorValue
import app.context.ResourceUtils
import app.form.CoroutineLaunchers
import app.logging.LogCategories
import app.sensor.SensorController
import holder.SensorHolder
import tracking.TrackState
import tracking.TrackerCallback
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.LogPriority
import weltatra.android.locus.R

/**
 * Reading data from Network device.
 */
class NetworkDevice(sensor: SensorController) : SensorHandler(sensor), TrackerCallback {

    private val flows = DeviceListenerAdapter(this, 3)

    /** Values and NMEA reader of the device ([flows]), for the [NetworkReader] that receives its text. */
    val deviceFlows: SensorHolder
        get() = flows

    // Thread
    private var connectThread: NetworkReader? = null

    override fun locationValue(): MeasureSensor = flows.secondary
    override fun getTrackState(): TrackState? = null
    override fun gnssStatusValue(): MeasureSensor = flows.primary

    /**
     * Stop requested to read data.
     */
    fun cancelConnection() {
        // cancel running thread
        if (LogCategories.sensors.minPriority.value <= LogPriority.DEBUG.value) {
            logD("cancelConnection()", LogCategories.sensors)
        }
        // Marks the running reader canceled and drops the reference, so the next connect builds a
        // fresh reader.
        connectThread?.stopRequested = true
        connectThread = null
    }

    /**
     * Handler order is primary, then secondary.
     */
    override fun createHandlers(): Array<SensorValue> = arrayOf(flows.primary, flows.secondary)

    override fun connect(context: Context) {
        // Without a saved address, the device only listens and no reader is started.
        if (sensorRef.sensor.getParameter("netAddress") == null) {
            setState(ConnectionState.LISTEN)
            return
        }

        // first cancel all running threads
        cancelConnection()

        // check if all connection have is address nad port
        val addr = sensorRef.sensor.getParameter("netAddress") ?: "localhost"
        // A missing port falls back to the default resource; a stored value that is not a number
        // throws NumberFormatException.
        val port = sensorRef.sensor.getParameter("netPort")?.toInt()
            ?: ResourceUtils.getIntRes(R.integer.sen_net_device_default_port)

        // start new thread that creates connection and read data
        connectThread = NetworkReader(this, addr, port).apply {
            if (LogCategories.sensors.minPriority.value <= LogPriority.DEBUG.value) {
                logD("readData()", LogCategories.sensors)
            }
            // A new reader starts neither canceled nor finished.
            stopRequested = false
            finished = false
            // The reader is started through the main launcher, and its job is stored on the reader
            // before the block returns it.
            CoroutineLaunchers.launchMain { _: Any?, _: Any? ->
                val job = this@apply.launchReader()
                this@apply.job = job
                job
            }
        }
    }

    override fun release() {
        // Disconnecting only cancels the reader; the connection state is not changed here.
        cancelConnection()
    }
}
