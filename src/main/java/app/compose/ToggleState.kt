package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * An on/off setting as a screen shows and changes it: [enabled] starts from the setting's value,
 * and each change of it is stored back into the setting ([rememberToggleState]).
 */
class ToggleState(val pref: PrefBoolean) {

    /** The setting's value as Compose state. */
    val enabled: MutableState<Boolean> = mutableStateOf(pref.value)
}

/**
 * The [ToggleState] of [pref], kept across recompositions; a change of its state is written to
 * the setting.
 */
@Composable
fun rememberToggleState(pref: PrefBoolean): ToggleState {
    val state = remember(pref) { ToggleState(pref) }
    LaunchedEffect(state) {
        snapshotFlow { state.enabled.value }.collect { value ->
            if (pref.value != value) {
                pref.setValue(value)
            }
        }
    }
    return state
}
