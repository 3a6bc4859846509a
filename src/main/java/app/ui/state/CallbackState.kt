package app.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The flow as a Compose state: reading gives the collected value, writing sets the flow's value
 * (so a form field edits the view model's flow directly).
 */
@Composable
fun <T> MutableStateFlow<T>.collectAsCallbackState(): MutableState<T> {
    val collected = collectAsState()
    val flow = this
    return remember(flow, collected) {
        object : MutableState<T> {
            override var value: T
                get() = collected.value
                set(newValue) {
                    flow.value = newValue
                }

            override fun component1(): T = value

            override fun component2(): (T) -> Unit = { value = it }
        }
    }
}
