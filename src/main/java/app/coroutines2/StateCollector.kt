package app.coroutines2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that writes every value a flow emits into [state], so composables reading the state
 * recompose with the latest value (e.g. the dialog window's insets, see
 * [CoroutineTaskRunner.collectWindowState]).
 *
 * [kind] is the number its callers build it with (2: the window-insets state of the dialog
 * content); every value is stored the same way.
 */
class StateCollector(
    val kind: Int,
    val state: MutableState<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        state.value = value
    }
}
