package settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The checked states of a setting's two switches: [primaryValue] and [secondaryValue]. A switch's
 * change handler (CompositeLambda cases 11 and 12) stores the new value here before it runs the
 * setting's callback, so the callback and the UI read the updated state.
 */
class SwitchStates(
    primary: Boolean = false,
    secondary: Boolean = false
) {

    val primaryValue: MutableState<Boolean> = mutableStateOf(primary)

    val secondaryValue: MutableState<Boolean> = mutableStateOf(secondary)
}
