package app.updates

import androidx.compose.runtime.MutableIntState

/**
 * Bumps [counter] by one each time it runs, so every composition keyed on the counter reads its
 * values again (a settings row re-reads its summary after its preference changed).
 */
class StateUpdateAction(private val counter: MutableIntState) : () -> Unit {

    override fun invoke() {
        counter.intValue++
    }
}
