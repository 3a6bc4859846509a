/*
 * Runs one of two updates chosen by kind. Kind 0 runs a background task and either sends its API
 * error to onDone or stores it in state. Any other kind waits one frame and calls onDone when
 * state holds true.
 */
package app.ui.filter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import app.api.ApiResultError
import app.tasks.BackgroundTask

private class StateUpdateJob(
    val kind: Int,
    private val state: MutableState<Any?>,
    private val onDone: (() -> Unit)?
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                // Results that are not an ApiResultError become null, and then nothing is updated.
                val ex = BackgroundTask(10).runInBackground(Unit) as? ApiResultError
                val error = ex?.error
                if (error != null) {
                    val code = error.code
                    // these error codes go to the callback instead of the state
                    if (code == 10601 || code == 10098) onDone?.invoke() else state.value = error
                }
            }
            else -> {
                // For any non-zero kind, state.value must hold a Boolean, or the cast throws.
                if (state.value as Boolean && onDone != null) {
                    // wait for the next frame before notifying
                    withFrameNanos { }
                    onDone()
                }
            }
        }
    }
}
