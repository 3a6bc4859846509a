package app.settings

import app.lorlevik.settings.EnumOption
import zc.PrefBinding

/**
 * Handlers of a choice made on a settings screen, one case a building site. Case 18: the option
 * chosen in a profile parameter's drop-down is stored as the parameter's value.
 */
class StateHandler(private val case: Int, private val state: PrefBinding) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        when (case) {
            18 -> state.set((item as EnumOption).value)
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
