package app.ui.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.dispatch3.AbstractPreference

/**
 * Compose states bound to preferences.
 */
object PrefStates {

    /**
     * A switch-like state of a boolean preference: reading gives the preference's current value
     * (the composition is redrawn when it changes, from this screen or elsewhere), writing stores
     * the new value in the preference, which then flows back into the state.
     */
    @JvmStatic
    @Composable
    fun rememberPrefBooleanState(pref: AbstractPreference): CallbackMutableState {
        val current = remember(pref) { mutableStateOf(pref.value) }
        LaunchedEffect(pref) {
            pref.dataFlow.collect { current.value = it }
        }
        return remember(pref, current) {
            CallbackMutableState(current) { value ->
                pref.setValueWithDefaults(value)
            }
        }
    }
}
