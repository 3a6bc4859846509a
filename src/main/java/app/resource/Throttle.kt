package app.resource

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Coalesces bursts of requests: the first [submit] schedules one run of [action] on the main
 * thread after the window; further submits before that run only replace the value passed to it.
 * So [action] runs at most once per window, with the latest submitted value, and a lone request
 * still runs (after the window).
 *
 * @param windowMs base length of the window in milliseconds
 * @param action work to run once the window has passed
 */
class Throttle(val windowMs: Long, private val action: (Unit) -> Unit) {

    /**
     * Multiplier of [windowMs] for the windows scheduled from now on (a backoff factor); 1 keeps
     * the base window.
     */
    @Volatile
    var interval: Float = 1f

    /**
     * Main-thread handler; the scheduled run is its message [MSG_RUN], so removing that message
     * cancels a pending run.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_RUN) {
                action(Unit)
            }
        }
    }

    /**
     * Request a run of the action. Ignored (merged into the pending run) while one is scheduled.
     */
    fun submit(value: Unit) {
        synchronized(handler) {
            if (handler.hasMessages(MSG_RUN)) {
                return
            }
            val delay = (windowMs * interval.coerceAtLeast(0f)).toLong()
            handler.sendMessageDelayed(handler.obtainMessage(MSG_RUN, value), delay)
        }
    }

    /**
     * Same as [submit].
     */
    fun trigger(value: Unit) {
        submit(value)
    }

    private companion object {
        // what of the scheduled run; callers cancel it through handler.removeMessages(1)
        const val MSG_RUN = 1
    }
}
