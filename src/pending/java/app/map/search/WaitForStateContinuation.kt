package app.map.search

import androidx.compose.runtime.MutableState
import app.channel.Section
import app.searchpager.y_2
import kotlinx.coroutines.CoroutineScope

/**
 * Calls [y_2.l] with index 0 when the observed state matches: for kind 0 when the
 * flag is `false`, otherwise when the value is a [Section].
 */
internal class WaitForStateContinuation<T>(
    private val kind: Int,
    private val controller: y_2,
    private val stateFlow: MutableState<T>,
) {
    /**
     * Reads the state once and never suspends to wait. If the state doesn't match, nothing is
     * called.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // Kind 0 needs T to be Boolean, because any other value throws ClassCastException.
                if (!(stateFlow.value as Boolean)) {
                    controller.l(0, Int.MIN_VALUE)
                }
            }

            else -> {
                if (stateFlow.value is Section) {
                    controller.l(0, 0)
                }
            }
        }
    }
}
