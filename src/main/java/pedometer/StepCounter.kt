package pedometer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.ConnectionState
import app.bluetooth3.SensorHandler
import app.bluetooth3.SensorValue
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.sensor.SensorController
import weltatra.android.locus.R

/**
 * Handler of the phone's own pedometer (the internal step-counter sensor): it listens to the
 * system step counter and publishes the steps counted since the connection was opened.
 */
class StepCounter(controller: SensorController) : SensorHandler(controller), SensorEventListener {

    /** Steps value (ConfiguredSensor type 8: the steps title and formatting, a Long value). */
    private val steps = ConfiguredSensor('\u0000', 8)

    private var sensorManager: SensorManager? = null

    /** System counter value at the first event of this connection; -1 until then. */
    private var startCount = -1L

    override fun connect(context: Context) {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        val sensor = manager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        if (manager == null || sensor == null) {
            fail(R.string.sen_device_pedometer_missing)
            return
        }
        // From Android 10 the step counter needs the activity-recognition permission (asked when
        // the pedometer is added); without it the sensor delivers no events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            fail(R.string.sen_device_pedometer_no_permission)
            return
        }
        startCount = -1L
        sensorManager = manager
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        onDeviceConnected(sensor.name, sensorRef.sensor.deviceId)
    }

    override fun release() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
        startCount = -1L
    }

    override fun createHandlers(): Array<SensorValue> = arrayOf(steps)

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_STEP_COUNTER || event.values.isEmpty()) {
            return
        }
        // The system value counts from the last reboot; the first event of the connection is
        // the zero point.
        val total = event.values[0].toLong()
        if (startCount < 0L || total < startCount) {
            startCount = total
        }
        steps.setValue(total - startCount)
        notifyDataChanged()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /** Closes the connection and publishes [messageRes] as the handler's error. */
    private fun fail(messageRes: Int) {
        setState(ConnectionState.CLOSED)
        val error = ErrorInfo(-1)
        error.title = ""
        error.message = ResourceUtils.getStringRes(messageRes)
        setErrorValue(error)
    }
}
