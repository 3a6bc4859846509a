/*
 * Holds the address, optional name, type id and adapter details of one picked Bluetooth device.
 */
package app.bluetooth3

data class OnBtSensorPicked(
    val deviceAddress: String,
    val deviceName: String?,
    val sensorTypeId: Long,
    val adapterPackage: String?,
    val adapterDeviceTypeId: String?,
)
