package app.state.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ui.content.CallbackMutableState
import kotlinx.coroutines.flow.MutableStateFlow

/** Compose states bound to a view model's flows, for the compiled composables. */
object StateCollectors {

    /**
     * A state of [flow] remembered in [composer]: reading gives the flow's current value (the
     * composition is redrawn when it changes), writing sets the flow, whose new value then flows
     * back into the state; [CallbackMutableState.state] is the read side.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun collect(flow: MutableStateFlow<*>, composer: Composer, changed: Int): CallbackMutableState {
        val block: @Composable () -> CallbackMutableState = { rememberFlowState(flow as MutableStateFlow<Any?>) }
        return ((block as Any) as Function2<Composer, Int, CallbackMutableState>).invoke(composer, 0)
    }

    @Composable
    private fun rememberFlowState(flow: MutableStateFlow<Any?>): CallbackMutableState {
        val current = remember(flow) { mutableStateOf(flow.value) }
        LaunchedEffect(flow) {
            flow.collect { current.value = it }
        }
        return remember(flow, current) {
            CallbackMutableState(current) { value ->
                flow.value = value
                Unit
            }
        }
    }
}
