package app.ui.callbacks

import app.lorlevik.settings.EnumSetting
import zc.PrefBinding
import kotlin.math.roundToInt

/**
 * Slider callbacks over a list of options, one case a building site. Case 8: the slider of an
 * internal profile's enum parameter moves over the option indices; the option at the new position
 * is stored as the parameter's value.
 */
class OptionSliderHandler(private val case: Int, private val setting: Any, private val state: PrefBinding) :
    (Any?) -> Unit {

    override fun invoke(position: Any?) {
        when (case) {
            8 -> {
                val options = (setting as EnumSetting).values
                if (options.isNotEmpty()) {
                    val index = (position as Float).roundToInt().coerceIn(0, options.size - 1)
                    state.set(options[index].value)
                }
            }
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
