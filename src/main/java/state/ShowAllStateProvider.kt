package state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates the state that a screen keeps for one of its display modes (handed to `lazy`), by
 * [kind]:
 * - 28: PrefFunctionsPanel.PrefFragment's show-all (edit) mode, in which the panel list shows all
 *   actions without the primary/secondary headers and marks; it starts off.
 */
class ShowAllStateProvider(
    private val owner: Any,
    private val kind: Int
) : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return when (kind) {
            28 -> mutableStateOf(false)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
