package app.form

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * State of a decimal number field: the typed [text] and the number it reads as, within
 * [minValue]..[maxValue]. Mask bit 1: no lower bound, bit 2: no upper bound (the compiled
 * constructor's defaults).
 */
class NumberFieldState(initial: Float, minValue: Float, maxValue: Float, defaults: Int) {

    val minValue: Float = if (defaults and 2 != 0) Float.NEGATIVE_INFINITY else minValue
    val maxValue: Float = if (defaults and 4 != 0) Float.POSITIVE_INFINITY else maxValue

    /** The text in the field, seeded from the initial number. */
    var text: String by mutableStateOf(format(initial))

    /** The number the text reads as, or null while it is no number or out of the bounds. */
    val number: Float?
        get() = text.trim().replace(',', '.').toFloatOrNull()?.takeIf { it in minValue..maxValue }

    /** True while the text reads as a number within the bounds. */
    val isValid: Boolean
        get() = number != null

    private companion object {
        fun format(value: Float): String =
            if (value == Math.floor(value.toDouble()).toFloat() && !value.isInfinite()) value.toLong().toString() else value.toString()
    }
}
