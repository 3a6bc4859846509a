package zc

import device.ScreenLockManager

/**
 * The device's screen state as ScreenLockManager keeps it from the screen on/off broadcasts.
 */
class DeviceState private constructor(private val manager: ScreenLockManager) {

    /**
     * True after ACTION_SCREEN_OFF, false after ACTION_SCREEN_ON. ScreenLockManager keeps this in
     * its field `screenOn`, which its onReceive sets to true on screen off (TaskHandler reads the
     * same field as `screenOff`).
     */
    val screenOff: Boolean get() = manager.screenOn

    companion object {
        /** The state of the shared ScreenLockManager (created on first use). */
        @JvmStatic
        fun current(): DeviceState = DeviceState(ListFactory.getScreenManager())
    }
}
