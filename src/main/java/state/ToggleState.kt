package state

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A switch kept in Compose state: [value] starts at the given value and [toggle] flips it, which
 * redraws whatever reads it.
 */
@Stable
class ToggleState(initial: Boolean) {

    var value: Boolean by mutableStateOf(initial)

    fun toggle() {
        value = !value
    }
}
