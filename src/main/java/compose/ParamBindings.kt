package compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.compose.observeAsState
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A value bound to the screen: [state] follows the value, [update] sets a new one, which then
 * flows back into [state].
 */
class Binding<T>(val state: State<T>, private val setter: (T) -> Unit) {

    fun update(value: T) {
        setter(value)
    }
}

/**
 * The stored value of a boolean preference as Compose state (a change made elsewhere redraws the
 * composition).
 */
@Composable
fun collectParamAsState(pref: PrefBoolean): State<Boolean> = observeAsState(pref)

/**
 * Binds a boolean preference: the state follows the stored value, an update stores the new value
 * in the preference.
 */
@Composable
fun rememberParamBinding(pref: PrefBoolean): Binding<Boolean> {
    val state = observeAsState(pref)
    return remember(pref, state) { Binding(state) { pref.setValueWithDefaults(it) } }
}

/**
 * Binds a state flow: the state follows the flow's value, an update sets the flow's value.
 */
@Composable
fun <T> rememberBinding(flow: MutableStateFlow<T>): Binding<T> {
    val state = flow.collectAsState()
    return remember(flow, state) { Binding(state) { flow.value = it } }
}
