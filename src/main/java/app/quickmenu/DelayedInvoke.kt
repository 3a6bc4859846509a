package app.quickmenu

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Invokes the [callback] after a short delay. Mode `0` waits 100 ms, any other mode
 * waits 300 ms and does nothing when no callback is set.
 */
internal class DelayedInvoke(private val callback: FocusRequester?, private val mode: Int) {
    suspend fun run() {
        when (mode) {
            0 -> {
                delay(100.milliseconds)
                // Mode 0 requires a non-null callback; a null one throws here after the wait.
                callback!!.requestFocus()
            }
            else -> {
                if (callback == null) {
                    return
                }
                // A plain Long delay counts milliseconds, so this waits 300 ms.
                delay(300L)
                callback.requestFocus()
            }
        }
    }
}
