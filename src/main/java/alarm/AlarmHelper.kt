package alarm

import app.dialog.BaseDrawerActivity
import device.NavigationMode
import device.ScreenLockManager
import zc.ListFactory

/**
 * Screen control for the screen on/off feature: when a guidance mode notifies (a guided point,
 * a track or navigation), the screen is turned on for that mode. The work is done by the shared
 * [ScreenLockManager].
 */
class AlarmHelper private constructor(private val screenManager: ScreenLockManager) {

    /**
     * Turns the screen on over [activity] for the given guidance [mode] (the mode is the reason
     * the screen manager logs; it drops calls that come too often).
     */
    fun startScreenControl(activity: BaseDrawerActivity, mode: NavigationMode) {
        screenManager.turnScreenOn2(activity, mode)
    }

    companion object {
        /** Helper over the shared screen manager ([ListFactory.getScreenManager]). */
        @JvmStatic
        fun getInstance(): AlarmHelper = AlarmHelper(ListFactory.getScreenManager())
    }
}
