package app.activity2

import android.os.SystemClock
import android.view.MotionEvent
import app.dispatch18.IndicatorHolder

/**
 * A case moved out of [DispatchTouchListener], lines unchanged. This file stays out of the build.
 *
 * Type 3 (repeated-tap tracking on an IndicatorHolder) is built by no site in the app, and
 * IndicatorHolder is declared nowhere.
 */
internal fun dispatchTouchListenerType3(target: Any, type: Int, event: MotionEvent): Boolean {
        return when (type) {
            3 -> {
                val holder = target as IndicatorHolder
                if (event.action == MotionEvent.ACTION_UP) {
                    // a tap within 300 ms of the previous one counts as a repeated tap
                    val dt = SystemClock.uptimeMillis() - holder.lastTapTime
                    if (dt < 0 || dt > 300) holder.doubleTap = false
                    holder.resetState()
                    holder.doubleTap = true
                    holder.lastTapTime = SystemClock.uptimeMillis()
                }
                false
            }
            else -> false
        }
}
