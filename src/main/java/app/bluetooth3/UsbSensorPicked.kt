/*
 * Holds a picked USB device with its sensor type id and optional adapter details.
 */
package app.bluetooth3

import android.hardware.usb.UsbDevice

data class OnUsbSensorPicked(
    val device: UsbDevice,
    val sensorTypeId: Long,
    val adapterPackage: String?,
    val adapterDeviceTypeId: String?,
)
