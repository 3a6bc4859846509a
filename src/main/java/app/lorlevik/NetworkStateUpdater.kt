package app.lorlevik

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import app.resource.FileItem as LoadState
import app.resource.ResourceSuccess
import kotlin.time.Duration.Companion.milliseconds

/**
 * State that is true while either flow is true; it turns false only after
 * a short pause, so momentary gaps are ignored.
 */
@Composable
fun NetworkStateUpdater(viFlow: StateFlow<Boolean>, vpFlow: StateFlow<Boolean>): State<Boolean> {
    val state = remember { mutableStateOf(false) }

    // Keyed on Unit, this collects only the flows passed at first composition, even if later calls
    // pass others.
    LaunchedEffect(Unit) {
        viFlow.combine(vpFlow) { a, b -> a to b }.collectLatest { (visited, planInProgress) ->
            if (visited || planInProgress) {
                    state.value = true
            } else {
                // A false value is applied only after this pause.
                delay(1000.milliseconds)
                state.value = false
            }
        }
    }
    return state
}

/**
 * Copies the value of every finished load into [state].
 */
suspend fun Flow<LoadState>.collectLoadedValue(state: MutableState<Float>) {
    collect { result ->
        val done = result as? ResourceSuccess
        if (done != null) {
            // Throws if a finished result is not a Number.
            state.value = (done.data as Number).toFloat()
        }
    }
}

/**
 * Passes every value to the current handler held by [handler].
 */
suspend fun <T> Flow<T>.collectWith(handler: State<suspend (T) -> Unit>) {
    // Reads the handler again for each value, so a replaced handler applies from the next one.
    collect { handler.value(it) }
}

/**
 * Stores every value in [state].
 */
suspend fun <T> Flow<T>.collectInto(state: MutableState<T>) {
    collect { state.value = it }
}
