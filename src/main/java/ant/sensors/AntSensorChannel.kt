package ant.sensors

import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.SensorValue
import app.context.AppContextHolder
import app.dispatch20.MultiActionListener
import app.sensor.SensorController
import app.sensor.SensorType
import com.dsi.ant.plugins.AntPluginPcc
import com.dsi.ant.plugins.PccReleaseHandle
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc

/**
 * The ANT+ bike cadence sensor (SensorType.CADENCE_SENSOR), which SensorDeviceProvider builds as
 * `AntSensorChannel(controller)`: the crank cadence and the device's battery.
 */
class AntSensorChannel(controller: SensorController) : AntSensorBase(SensorType.CADENCE_SENSOR, controller) {

    /** Cadence (rpm). */
    @JvmField
    val cadence = ConfiguredSensor(false, 2)

    override fun getTitle(): String = AntPluginPcc.getMissingDependencyName()

    override fun getSubtitle(): String = AntPluginPcc.getMissingDependencyPackageName()

    override fun createConnection(): PccReleaseHandle {
        val deviceId = controller.sensor.deviceId
        val onAccess = AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc> { device, result, state ->
            if (handleAccessResult(device, result, state)) {
                device.subscribeCalculatedCadenceEvent { _, _, calculatedCadence ->
                    if (calculatedCadence != null) {
                        cadence.setValue(calculatedCadence.toFloat())
                        notifyDataChanged()
                    }
                }
                attachHandler(device, baseField)
            }
        }
        val stateReceiver = MultiActionListener(this, 25)
        return if (deviceId.isBlank()) {
            // no device id known yet, let the user pick the device
            AntPlusBikeCadencePcc.requestAccess(
                AppContextHolder.currentActivity, AppContextHolder.app, false, onAccess, stateReceiver
            )
        } else {
            AntPlusBikeCadencePcc.requestAccess(AppContextHolder.app, deviceId.toInt(), 0, false, onAccess, stateReceiver)
        }
    }

    override fun getFields(): Array<SensorValue> = arrayOf(cadence, baseField)
}
