/*
 * Reads Heart Rate Measurement updates: the lowest bit of the first byte picks an 8- or 16-bit
 * value at offset 1. That value goes through heartRateDecoder into heartRateSource, and listeners
 * are notified. heartRateSource is the only value this device reports.
 */
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth2.GattSessionBase
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.SensorValue
import app.sensor.SensorController
import app.util.hasFlag
import ble.gatt.CharacteristicUuid as GattCharacteristicUuid
import sensor.SpeedHandler

open class HeartRateDevice(sensorController: SensorController) : GattSessionBase(sensorController) {
    protected val heartRateSource = ConfiguredSensor('\u0000', 4)
    private val heartRateDecoder = SpeedHandler(heartRateSource)

    public override fun getRequiredCharacteristics() = arrayOf(GattCharacteristicUuid.HEART_RATE_MEASUREMENT)

    /**
     * Only HEART_RATE_MEASUREMENT returns true and notifies listeners; any other characteristic
     * returns false and changes nothing.
     */
    public override fun handleCharacteristic2(characteristic: BluetoothGattCharacteristic, data: ByteArray): Boolean {
        return when (characteristic.uuid) {
            GattCharacteristicUuid.HEART_RATE_MEASUREMENT.uuid -> {
                // For example, flags 0x01 reads a 16-bit little-endian value from bytes 1–2, while
                // flags 0x00 reads byte 1 alone.
                val format =
                        if ((characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) and 0x01) != 0) {
                            BluetoothGattCharacteristic.FORMAT_UINT16
                        } else {
                            BluetoothGattCharacteristic.FORMAT_UINT8
                        }
                heartRateDecoder.speedSink.setValue(characteristic.getIntValue(format, 1))
                notifyDataChanged()
                true
            }
            else -> false
        }
    }

    public override fun getRequiredValues(): Array<SensorValue> = arrayOf(heartRateSource)
}
