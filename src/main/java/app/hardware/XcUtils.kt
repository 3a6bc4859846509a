package app.hardware

import app.modules.ModuleRegistry
import sensor.watchdog.IsAliveScheduler

/**
 * Access to the app's background-delay watchdog: the [IsAliveScheduler] module, which posts an
 * is-alive event every minute and sets its optimized flag once the events come late repeatedly
 * (the system's battery optimization delays the app).
 */
object XcUtils {

    /** The registered watchdog module, or null when the modules are not loaded (or it is absent). */
    @JvmStatic
    fun getButtonState(): IsAliveScheduler? {
        for (module in ModuleRegistry.modules) {
            if (module is IsAliveScheduler) {
                return module
            }
        }
        return null
    }
}
