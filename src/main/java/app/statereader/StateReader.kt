package app.statereader

import androidx.compose.runtime.State

/**
 * Reads the current value of a Compose state. Handed to snapshotFlow, it makes the flow emit each
 * new value of the state. [kind] is the variant number the callers pass (10: a dialog's
 * fullscreen flag); every variant reads the state the same way.
 */
class StateReader(private val kind: Int, private val state: State<Any?>) : () -> Any? {

    override fun invoke(): Any? = state.value
}
