package app.ui4

import android.app.Activity

/**
 * Thread helpers on top of [ViewUtils]'s main-thread handler.
 */
object ThreadUtils {

    /** True when called on the main (UI) thread. */
    @JvmStatic
    fun isMainThread(): Boolean = ViewUtils.isMainThread()

    /** Same as [isMainThread]. */
    @JvmStatic
    fun isUiThread(): Boolean = ViewUtils.isMainThread()

    /** Runs [action] on the main thread after [delayMs] milliseconds. */
    @JvmStatic
    fun postDelayed(delayMs: Long, action: Runnable) {
        ViewUtils.runOnMainThreadDelayed(delayMs) { action.run() }
    }

    /**
     * Runs [action] on the main thread after [delayMs] milliseconds (at once when [delayMs] is 0
     * or less and the caller is on the main thread).
     */
    @JvmStatic
    fun runOnMainThreadDelayed(delayMs: Long, action: () -> Any?) {
        ViewUtils.runOnMainThreadDelayed(delayMs, action)
    }

    /** Runs [action] on the UI thread of [activity] (at once when already on it). */
    @JvmStatic
    fun runOnActivity(activity: Activity, action: Runnable) {
        activity.runOnUiThread(action)
    }
}
