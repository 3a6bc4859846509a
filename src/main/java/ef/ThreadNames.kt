package ef

import android.app.Activity
import app.ui4.ThreadUtils

/**
 * Thread helpers under the name that their callers use (`ef.m0_2.y(0L, runnable)`): forwards to
 * [ThreadUtils].
 */
object m0_2 {

    /** Runs [action] on the main thread after [delayMs] milliseconds. */
    @JvmStatic
    fun y(delayMs: Long, action: Runnable) = ThreadUtils.postDelayed(delayMs, action)

    /** True when the caller is not on the main thread (work must be handed to it). */
    @JvmStatic
    fun u(): Boolean = !ThreadUtils.isMainThread()

    /** Runs [action] on the UI thread of [activity]. */
    @JvmStatic
    fun x(activity: Activity, action: Runnable) = ThreadUtils.runOnActivity(activity, action)
}
