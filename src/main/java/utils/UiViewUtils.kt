package utils

import android.widget.EditText
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/**
 * Number formats of the settings dialogs' input fields, and filling a field with a value.
 * The dialogs read the typed text back with ParseUtils (a '.' or ',' separator), so the formats
 * write a '.' separator and no grouping.
 */
object UiViewUtils {

    private fun format(pattern: String): NumberFormat =
        DecimalFormat(pattern, DecimalFormatSymbols(Locale.ROOT)).apply {
            isGroupingUsed = false
        }

    /** Whole numbers (seconds, counts). */
    @JvmStatic
    fun intFormat(): NumberFormat = format("0")

    /** Decimal numbers, up to two decimal places. */
    @JvmStatic
    fun floatFormat(): NumberFormat = format("0.##")

    /** Speeds, up to one decimal place. */
    @JvmStatic
    fun speedFormat(): NumberFormat = format("0.#")

    /** Distances, up to one decimal place. */
    @JvmStatic
    fun distanceFormat(): NumberFormat = format("0.#")

    /**
     * Puts [value], written with [format], into [editText] with the cursor at its end;
     * [hintRes] (0 for none) becomes the field's hint.
     */
    @JvmStatic
    fun setValue(editText: EditText, value: Double, format: NumberFormat, hintRes: Int) {
        val text = format.format(value)
        editText.setText(text)
        editText.setSelection(text.length)
        if (hintRes != 0) {
            editText.setHint(hintRes)
        }
    }
}
