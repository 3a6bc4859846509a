package hardware

import android.bluetooth.le.ScanResult
import app.listing.ListItemParams

/**
 * A device found by a Bluetooth LE scan, as one row of the device chooser's list: its name is the
 * row's title and its address the row's summary.
 */
class DeviceItem(id: Long) : ListItemParams(id) {

    /** Name of the device (the row title). */
    val name: String
        get() = title as? String ?: ""

    /** Code of the source the device was found by (DeviceSource), e.g. Bluetooth LE. */
    var type: Int = 0

    /** MAC address of the device; the scan lists each address once. */
    var address: String = ""
        set(value) {
            field = value
            summary = value
        }

    /** The scan result the device was found in. */
    var scanResult: ScanResult? = null

    /** Whether the device accepts connections (known from Android 8 on). */
    var connectable: Boolean = true

    fun setName(name: String) {
        title = name
    }
}
