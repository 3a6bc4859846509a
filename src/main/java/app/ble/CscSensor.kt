/*
 * Turns notifications from the standard Cycling Speed and Cadence measurement characteristic into
 * two exposed values, wheel speed and crank cadence. Each matching notification is passed to a
 * SpeedCadenceHandler, which is built with the controller's wheel circumference and writes into
 * both values, and listeners are then notified. Any other characteristic is declined by returning
 * false.
 */
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth2.GattSessionBase
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.SensorValue
import app.sensor.SensorController
import ble.gatt.CharacteristicUuid as GattCharacteristic
import sensor.SpeedCadenceHandler

/**
 * BLE sensor for the standard Bluetooth SIG Cycling Speed and Cadence profile.
 * Emits wheel speed and crank cadence from a single CSC_MEASUREMENT characteristic.
 */
internal class CscSensor(controller: SensorController) : GattSessionBase(controller) {

    val wheelSpeed = ConfiguredSensor(true, 2)
    val crankCadence = ConfiguredSensor(3, 7)

    private val cscParser = SpeedCadenceHandler(wheelSpeed, crankCadence, controller.sensor.getCircumference())

    override fun getRequiredCharacteristics(): Array<GattCharacteristic> = arrayOf(
        GattCharacteristic.CSC_MEASUREMENT,
    )

    override fun handleCharacteristic2(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
    ): Boolean = when (characteristic.uuid) {
        GattCharacteristic.CSC_MEASUREMENT.uuid -> {
            cscParser.handleMeasurement(characteristic, value)
            notifyDataChanged()
            true
        }
        else -> false
    }

    override fun getRequiredValues(): Array<SensorValue> = arrayOf(wheelSpeed, crankCadence)

    /**
     * Data counts as available as soon as either value is valid, so a device reporting only
     * cadence or only speed still qualifies.
     */
    override fun isDataAvailable(): Boolean = wheelSpeed.isValid() || crankCadence.isValid()
}
