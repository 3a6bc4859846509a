package app.feedback

import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Ref

/**
 * Countdown that runs [action] on the main thread once [delayMillis] have passed, unless
 * [stopFlag] was set or [cancel] was called before.
 */
class TimerHelper(
    private val stopFlag: Ref.BooleanRef,
    private val action: Runnable,
    private val delayMillis: Long,
) {

    private val handler = Handler(Looper.getMainLooper())

    private val tick = Runnable {
        if (!stopFlag.element) {
            action.run()
        }
    }

    /** Starts (or restarts) the countdown. */
    fun start() {
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, delayMillis)
    }

    /** Stops the countdown; the action does not run. */
    fun cancel() {
        stopFlag.element = true
        handler.removeCallbacks(tick)
    }
}
