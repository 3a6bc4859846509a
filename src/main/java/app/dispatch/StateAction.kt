package app.dispatch

import androidx.compose.runtime.MutableState

/**
 * Actions on a Compose state, one case a building site. RouteProfileSettings' help: case 21 shows
 * it (help button), case 22 hides it (the dialog is dismissed).
 */
class StateAction(private val case: Int, private val state: MutableState<Any?>) : () -> Unit {

    override fun invoke() {
        when (case) {
            21 -> state.value = true
            22 -> state.value = false
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
