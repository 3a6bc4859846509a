package ant.sensors

import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import app.context.AppContextHolder
import app.dispatch20.MultiActionListener
import app.sensor.SensorController
import app.sensor.SensorType
import com.dsi.ant.plugins.AntPluginPcc
import com.dsi.ant.plugins.PccReleaseHandle
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc
import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc
import java.math.BigDecimal

/**
 * The ANT+ sensors SensorDeviceProvider builds as `AntSensorDevice(controller, variant)`:
 * variant 0 is the heart rate belt (SensorType.HEART_RATE_BELT), any other value the combined bike
 * speed and cadence sensor (SensorType.SPEED_CADENCE_COMBO), whose two halves the plugin serves as
 * two connections to the same device.
 */
class AntSensorDevice(controller: SensorController, @JvmField val variant: Int) : AntSensorBase(
    if (variant == 0) SensorType.HEART_RATE_BELT else SensorType.SPEED_CADENCE_COMBO,
    controller,
) {

    /** Heart rate (bpm) of the belt. */
    @JvmField
    val heartRate = ConfiguredSensor('\u0000', 4)

    /** Speed (m/s) of the combined sensor. */
    @JvmField
    val speed = ConfiguredSensor(3, 7)

    /** Distance (m) of the combined sensor since it connected. */
    @JvmField
    val distance = MeasureSensor(true, 2)

    /** Cadence (rpm) of the combined sensor. */
    @JvmField
    val cadence = ConfiguredSensor(false, 2)

    override fun getTitle(): String = AntPluginPcc.getMissingDependencyName()

    override fun getSubtitle(): String = AntPluginPcc.getMissingDependencyPackageName()

    override fun createConnection(): PccReleaseHandle {
        val deviceId = controller.sensor.deviceId
        val stateReceiver = MultiActionListener(this, 25)
        return if (variant == 0) {
            val onAccess = AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc> { device, result, state ->
                if (handleAccessResult(device, result, state)) {
                    device.subscribeHeartRateDataEvent { _, _, computedHeartRate, _, _, _ ->
                        heartRate.setValue(computedHeartRate)
                        notifyDataChanged()
                    }
                }
            }
            if (deviceId.isBlank()) {
                // no device id known yet, let the user pick the device
                AntPlusHeartRatePcc.requestAccess(
                    AppContextHolder.currentActivity, AppContextHolder.app, onAccess, stateReceiver
                )
            } else {
                AntPlusHeartRatePcc.requestAccess(
                    AppContextHolder.app, deviceId.toInt(), 0, onAccess, stateReceiver
                )
            }
        } else {
            val onAccess = AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> { device, result, state ->
                if (handleAccessResult(device, result, state)) {
                    // the circumference is set in millimetres, the plugin takes metres
                    publish(device, speed, distance, BigDecimal(controller.sensor.getCircumference() / 1000.0))
                    attachHandler(device, baseField)
                    connectCadence(device.antDeviceNumber)
                }
            }
            if (deviceId.isBlank()) {
                AntPlusBikeSpeedDistancePcc.requestAccess(
                    AppContextHolder.currentActivity, AppContextHolder.app, true, onAccess, stateReceiver
                )
            } else {
                AntPlusBikeSpeedDistancePcc.requestAccess(
                    AppContextHolder.app, deviceId.toInt(), 0, true, onAccess, stateReceiver
                )
            }
        }
    }

    /**
     * The cadence half of the combined sensor: the same device number as its speed half; its
     * access result only adds the cadence values (the speed half drives the sensor's state).
     */
    private fun connectCadence(deviceNumber: Int) {
        val onAccess = AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc> { device, result, _ ->
            if (result == com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult.SUCCESS && device != null) {
                device.subscribeCalculatedCadenceEvent { _, _, calculatedCadence ->
                    if (calculatedCadence != null) {
                        cadence.setValue(calculatedCadence.toFloat())
                        notifyDataChanged()
                    }
                }
            }
        }
        addConnection(
            AntPlusBikeCadencePcc.requestAccess(
                AppContextHolder.app, deviceNumber, 0, true, onAccess, MultiActionListener(this, 25)
            )
        )
    }

    override fun getFields(): Array<SensorValue> =
        if (variant == 0) {
            arrayOf(heartRate)
        } else {
            arrayOf(speed, distance, cadence, baseField)
        }
}
