package devices

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult

/**
 * EventBus event posted by the sensors library's device choosers when the user picks a device.
 * [sensorType] is the code of the sensor type the chooser was opened for.
 */
sealed class DeviceSelectedEvent(val sensorType: Int) {

    /** A bonded Bluetooth 3 device was picked. */
    class BluetoothDeviceEvent(val device: BluetoothDevice, sensorType: Int) : DeviceSelectedEvent(sensorType)

    /** A Bluetooth 4 device was picked; the whole scan result is passed on. */
    class ScanResultEvent(val scanResult: ScanResult, sensorType: Int) : DeviceSelectedEvent(sensorType)
}
