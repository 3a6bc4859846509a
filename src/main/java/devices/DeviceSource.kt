package devices

/**
 * How a device shown in a device chooser was found; [code] is stored as the chooser row's type
 * (DeviceItem.type, whose default 0 means not known).
 */
enum class DeviceSource(val code: Int) {

    /** Found by a Bluetooth LE scan (the BT4 device chooser). */
    BLUETOOTH_LE(1)
}
