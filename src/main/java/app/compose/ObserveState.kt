package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.state.collectAsCallbackState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Observes [flow] from the composition as a [MutableState]: reading the value follows the flow
 * (and recomposes on its changes), writing the value sets it into the flow, so a state kept in a
 * view model can be read and changed by the screen like a local state.
 */
@Composable
fun <T> observeState(flow: MutableStateFlow<T>): MutableState<T> = flow.collectAsCallbackState()
