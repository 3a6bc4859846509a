/*
 * Decodes each notification on the generic data characteristic as UTF-8 text and hands it to the
 * parser held lazily by a DeviceListenerAdapter, which fills its primary and secondary values.
 * Those two values are reported as this sensor's GNSS status and location values and as its
 * required values. No track state is ever provided.
 */
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth2.GattSessionBase
import app.bluetooth.device.DeviceListenerAdapter
import app.bluetooth3.SensorValue
import app.sensor.SensorController
import tracking.TrackState
import tracking.TrackerCallback
import ble.gatt.CharacteristicUuid as GattCharacteristic

/**
 * Generic BLE sensor that forwards data received on a GATT characteristic, decoded as
 * UTF-8 text, into a [DeviceListenerAdapter].
 */
class GenericSensor(controller: SensorController) : GattSessionBase(controller),
    TrackerCallback {

    val dataSource = DeviceListenerAdapter(this, 2)

    override fun getRequiredCharacteristics(): Array<GattCharacteristic> = arrayOf(
        GattCharacteristic.GENERIC_DATA,
    )

    override fun handleCharacteristic2(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ): Boolean = when (characteristic.uuid) {
        GattCharacteristic.GENERIC_DATA.uuid -> {
            // Invalid UTF-8 sequences are replaced rather than rejected, so malformed bytes still
            // reach the parser.
            val text = String(value, Charsets.UTF_8)
            dataSource.lazyTracker.value.parse(text)
            true
        }
        else -> false
    }

    override fun gnssStatusValue() = dataSource.primaryValue
    override fun locationValue() = dataSource.secondaryValue
    override fun getRequiredValues(): Array<SensorValue> = arrayOf(dataSource.secondaryValue, dataSource.primaryValue)

    override fun getTrackState(): TrackState? = null
}
