package stateflow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ui.content.CallbackMutableState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/*
 * A view model's StateFlow as Compose state, in the CallbackMutableState form of
 * app.ui.content.PrefStates: reading gives the flow's current value (the composition is redrawn
 * when it changes), writing goes to the flow, which then flows back into the state.
 */

/**
 * [flow] as a CallbackMutableState. A write sets the flow's value when the flow is a
 * MutableStateFlow (a caption field typing into the view model's caption); the state of a
 * read-only flow only follows the flow.
 */
@Composable
fun <T> collectAsCallbackState(flow: StateFlow<T>): CallbackMutableState {
    val current = remember(flow) { mutableStateOf<Any?>(flow.value) }
    LaunchedEffect(flow) {
        flow.collect { current.value = it }
    }
    return remember(flow, current) {
        CallbackMutableState(current) { value ->
            @Suppress("UNCHECKED_CAST")
            (flow as? MutableStateFlow<T>)?.value = value as T
            Unit
        }
    }
}

/** [flow] as a MutableState<T>: reads follow the flow, writes set its value. */
@Composable
fun <T> collectAsMutableState(flow: MutableStateFlow<T>): MutableState<T> {
    val current = remember(flow) { mutableStateOf(flow.value) }
    LaunchedEffect(flow) {
        flow.collect { current.value = it }
    }
    return remember(flow, current) {
        object : MutableState<T> {
            override var value: T
                get() = current.value
                set(value) {
                    flow.value = value
                }

            override fun component1(): T = value
            override fun component2(): (T) -> Unit = { flow.value = it }
        }
    }
}
