/*
 * Feeds a power-meter-and-CSC device's two measurement characteristics into power, speed and
 * cadence values. Power measurements go to flagsHandler, which writes powerSensor and cscSensor
 * and records in hasCrank whether crank data was seen. CSC measurements go to speedCadenceHandler
 * with the wheel circumference, but only while hasCrank is false, so the power measurement takes
 * precedence for crank data.
 */
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth2.GattSessionBase
import app.bluetooth3.BicycleBatterySensor
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import app.sensor.SensorController
import ble.gatt.CharacteristicUuid as BleCharacteristic
import sensor.SensorFlagsHandler
import sensor.SpeedCadenceHandler

class CyclingPowerCscHandler(controller: SensorController) : GattSessionBase(controller) {

    val batterySensor = BicycleBatterySensor(false)
    val powerSensor = MeasureSensor(15)
    val cscSensor = ConfiguredSensor(false, 2)
    val cadenceSensor = ConfiguredSensor(2, 7)

    val flagsHandler: SensorFlagsHandler =
        SensorFlagsHandler(powerSensor, null, cscSensor)
    val speedCadenceHandler: SpeedCadenceHandler =
        SpeedCadenceHandler(cscSensor, cadenceSensor, controller.sensor.getCircumference())

    override fun getRequiredCharacteristics() = arrayOf(
        BleCharacteristic.PWR_MEASUREMENT,
        BleCharacteristic.CSC_MEASUREMENT
    )

    override fun getRequiredValues(): Array<SensorValue> = arrayOf(
        powerSensor,
        cscSensor,
        cadenceSensor
    )

    override fun handleCharacteristic2(characteristic: BluetoothGattCharacteristic, data: ByteArray): Boolean {
        when (characteristic.uuid) {
            BleCharacteristic.PWR_MEASUREMENT.uuid ->
                flagsHandler.handleMeasurement(characteristic, data)
            BleCharacteristic.CSC_MEASUREMENT.uuid -> {
                // CSC ignored when crank data comes from the power measurement
                if (!flagsHandler.hasCrank)
                    speedCadenceHandler.handleMeasurement(characteristic, data)
            }
            else -> return false
        }
        // Listeners are notified for every known characteristic, including a CSC notification that
        // was ignored.
        notifyDataChanged()
        return true
    }

    /**
     * batterySensor is exposed here but is not listed in getRequiredValues.
     */
    override fun getBatteryStatus() = batterySensor
}
