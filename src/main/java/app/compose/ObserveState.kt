package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Observes [flow] from the composition as a [MutableState]: reading the value follows the flow
 * (and recomposes on its changes), writing the value sets it into the flow, so a state kept in a
 * view model can be read and changed by the screen like a local state.
 */
@Composable
fun <T> observeState(flow: MutableStateFlow<T>): MutableState<T> {
    val current = flow.collectAsState()
    return remember(flow, current) { FlowMutableState(flow, current) }
}

/** [MutableState] that reads [current] (collected from [flow]) and writes into [flow]. */
private class FlowMutableState<T>(
    private val flow: MutableStateFlow<T>,
    private val current: State<T>
) : MutableState<T> {

    override var value: T
        get() = current.value
        set(value) {
            flow.value = value
        }

    override fun component1(): T = value

    override fun component2(): (T) -> Unit = { value = it }
}
