package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import app.dispatch3.AbstractPreference

/**
 * A boolean preference seen as Compose state: [state] follows the stored value (a change made on
 * another screen redraws the composition too), [set] stores a new value in the preference, which
 * then flows back into [state].
 */
class PrefState(private val pref: AbstractPreference, val state: State<Boolean>) {

    fun set(value: Boolean) {
        pref.setValueWithDefaults(value)
    }
}

/**
 * Remembers the [PrefState] of a boolean preference for this composition.
 */
@Composable
fun rememberPrefState(pref: AbstractPreference): PrefState {
    val current = pref.dataFlow.collectAsState()
    val state = remember(current) { derivedStateOf { current.value as Boolean } }
    return remember(pref, state) { PrefState(pref, state) }
}

/**
 * The value of a boolean preference as Compose state: follows the stored value, so a change made
 * elsewhere redraws the composition.
 */
@Composable
fun observeAsState(pref: AbstractPreference): State<Boolean> = rememberPrefState(pref).state
