package app.mapoverlay

import zc.PrefBinding

/**
 * Writes a control's new value into its preference state, one case a building site: case 4 a
 * check box's Boolean, case 5 a slider's Float (RouteProfileSettings).
 */
class PrefStateUpdater(private val state: PrefBinding, private val case: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (case) {
            4 -> state.set(value as Boolean)
            5 -> state.set(value as Float)
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
