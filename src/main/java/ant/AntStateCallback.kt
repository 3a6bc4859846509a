package ant

import app.bluetooth3.SensorHandler
import app.bluetooth3.SensorValue
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpdCadCommonPcc
import com.dsi.ant.plugins.antplus.pcc.AntPlusCommonPcc
import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag
import java.math.BigDecimal
import java.util.EnumSet

/**
 * The receiver of an ANT+ device's battery page (MultiActionListener case 27 builds it as
 * AntStateCallback(page.baseField, page) and subscribes the device's event 102; the speed
 * page hands it on through AntSensorBase.attachHandler): it sets [sensorValue], the page's battery
 * value, to the charge level in percent and tells [sensorHandler] that new data came.
 */
class AntStateCallback(
    @JvmField val sensorValue: SensorValue,
    @JvmField val sensorHandler: SensorHandler,
) : AntPlusCommonPcc.IBatteryStatusReceiver, AntPlusBikeSpdCadCommonPcc.IBatteryStatusReceiver {

    override fun onNewBatteryStatus(
        estTimestamp: Long,
        eventFlags: EnumSet<EventFlag>?,
        cumulativeOperatingTime: Long,
        batteryVoltage: BigDecimal?,
        batteryStatus: BatteryStatus?,
        cumulativeOperatingTimeResolution: Int,
        numberOfBatteries: Int,
        batteryIdentifier: Int,
    ) = onBatteryStatus(batteryStatus)

    override fun onNewBatteryStatus(
        estTimestamp: Long,
        eventFlags: EnumSet<EventFlag>?,
        cumulativeOperatingTime: Long,
        batteryVoltage: BigDecimal?,
        batteryStatus: BatteryStatus?,
        cumulativeOperatingTimeResolution: Int,
    ) = onBatteryStatus(batteryStatus)

    /**
     * The level in the steps the other sensors report (25 % a step); an invalid or unknown state
     * leaves the value alone.
     */
    private fun onBatteryStatus(status: BatteryStatus?) {
        val percent = when (status) {
            BatteryStatus.NEW -> 100
            BatteryStatus.GOOD -> 75
            BatteryStatus.OK -> 50
            BatteryStatus.LOW -> 25
            BatteryStatus.CRITICAL -> 0
            else -> return
        }
        sensorValue.setValue(percent)
        sensorHandler.notifyDataChanged()
    }
}
