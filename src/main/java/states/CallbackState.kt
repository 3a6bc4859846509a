package states

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A view model's flow as a screen edits it: [state] is what the composition reads (redrawn on
 * every change of the flow), [update] stores a new value in the flow.
 */
class CallbackState<T>(private val flow: MutableStateFlow<T>, val state: State<T>) {

    /** Stores [value] in the flow; [state] shows it on the next recomposition. */
    fun update(value: T) {
        flow.value = value
    }
}

/** This flow as a [CallbackState], kept for as long as the flow stays the same. */
@Composable
fun <T> MutableStateFlow<T>.collectAsCallbackState(): CallbackState<T> {
    val state = collectAsState()
    val flow = this
    return remember(flow, state) { CallbackState(flow, state) }
}
