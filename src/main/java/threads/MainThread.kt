package threads

import app.ui4.ViewUtils

/**
 * Runs work on the app's main (UI) thread.
 */
object MainThread {

    /** Runs [action] on the main thread after [delayMs] milliseconds. */
    @JvmStatic
    fun postDelayed(delayMs: Long, action: () -> Any?) {
        ViewUtils.runOnMainThreadDelayed(delayMs, action)
    }

    /** Same as [postDelayed]; a delay of 0 runs [action] as soon as the main thread is free. */
    @JvmStatic
    fun post(delayMs: Long, action: () -> Any?) {
        ViewUtils.runOnMainThreadDelayed(delayMs, action)
    }
}
