package power

import app.context.AppContextHolder
import app.runtime.AppBase
import device.DeviceStatusMonitor

/**
 * Charge state of the device, as kept by the shared [DeviceStatusMonitor] (its charge receiver
 * follows the power connected / disconnected broadcasts).
 */
object PowerState {

    /** Whether the device is on external power; the shared monitor is created on first use. */
    @JvmStatic
    fun isCharging(): Boolean {
        val monitor = DeviceStatusMonitor.instance ?: synchronized("PhoneStateInformation") {
            DeviceStatusMonitor.instance ?: DeviceStatusMonitor(AppContextHolder.app as AppBase).also {
                DeviceStatusMonitor.instance = it
            }
        }
        return monitor.charging
    }
}
