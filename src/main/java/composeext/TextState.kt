package composeext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The text of this flow as a Compose state: reading it follows the flow, and setting it sets the
 * flow's value.
 */
@Composable
fun MutableStateFlow<String>.collectAsTextState(): MutableState<String> {
    val flow = this
    val collected = collectAsState()
    return remember(flow, collected) {
        object : MutableState<String> {
            override var value: String
                get() = collected.value
                set(newValue) {
                    flow.value = newValue
                }

            override fun component1(): String = value

            override fun component2(): (String) -> Unit = { value = it }
        }
    }
}
