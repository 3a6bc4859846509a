package app.screenlock

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.base2.MainActivityBase
import app.features.Feature
import weltatra.android.locus.R

/**
 * Screen lock of the main screen: an overlay view (R.id.ma_lock_screen) above the map that takes
 * every touch while the screen is locked; the map then runs full screen. While it is shown, the
 * activity ignores the back press and handles hardware keys only when the settings allow keys on
 * a locked screen. Switched by the "screen_lock" task (on / off / toggle) and kept over an
 * activity re-creation.
 */
class ScreenLockFeature(activity: MainActivityBase) : Feature(activity) {

    private companion object {
        /** Key of the lock state in the saved instance state. */
        const val KEY_LOCKED = "MAC_SCREEN_LOCK_LOCKED"
    }

    /** The lock overlay; set in [initialize]. */
    private lateinit var lockScreen: View

    override fun getViews(): Array<View> = arrayOf(lockScreen)

    override fun initialize() {
        lockScreen = activity.findViewById(R.id.ma_lock_screen)!!
        // start unlocked (the system bars are left as the activity set them)
        showLockScreen(false)
    }

    /** True while the screen is locked (the lock overlay is shown). */
    fun isEnabled(): Boolean = lockScreen.visibility == View.VISIBLE

    /**
     * Locks ([lock] true) or unlocks the screen: shows or hides the lock overlay, which takes the
     * focus and the touches while shown, switches the system bars off or on, and lets the screen
     * lay its features out again.
     */
    fun setEnabled(lock: Boolean) {
        if (lock == isEnabled()) {
            // no change: the system bars keep what the activity or the lock set
            return
        }
        showLockScreen(lock)

        // set system bars: full screen while locked, bars shown by a swipe only
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (lock) {
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }

        // the covered part of the screen changed
        if (activity.isActive()) {
            activity.featureManager.updateFeatures()
        }
    }

    /** Shows (taking focus and touches) or hides the lock overlay. */
    private fun showLockScreen(lock: Boolean) {
        lockScreen.visibility = if (lock) View.VISIBLE else View.GONE
        lockScreen.isFocusable = lock
        lockScreen.isFocusableInTouchMode = lock
        if (lock) {
            lockScreen.requestFocus()
        }
    }

    /** Stores the lock state. */
    override fun saveState(outState: Bundle) {
        outState.putBoolean(KEY_LOCKED, isEnabled())
    }

    /** Restores the lock state after the activity was re-created (unlocked when none stored). */
    override fun restoreState(savedInstanceState: Bundle) {
        setEnabled(savedInstanceState.getBoolean(KEY_LOCKED, false))
    }
}
