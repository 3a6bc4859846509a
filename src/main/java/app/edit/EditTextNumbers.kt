package app.edit

import android.widget.EditText
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import ui.units.UnitFormatter

/**
 * Shows [value] (in the base unit of [unitFormatter]) in this field, converted to the unit the
 * formatter displays, with at least [decimals] and at most [maxDecimals] decimal places. The number
 * is written with a '.' separator and no grouping, so reading the field back (LooseValueParser and
 * UnitFormatter.convertRaw with the display unit) gives the value again. A value that is not a
 * finite number leaves the field empty.
 */
fun EditText.setText(value: Double, unitFormatter: UnitFormatter, decimals: Int, maxDecimals: Int) {
    val converted = unitFormatter.convertValue(value, unitFormatter.displayUnitType)
    if (!converted.isFinite()) {
        setText("")
        return
    }
    val minFraction = decimals.coerceAtLeast(0)
    val format = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).apply {
        isGroupingUsed = false
        minimumFractionDigits = minFraction
        maximumFractionDigits = maxDecimals.coerceAtLeast(minFraction)
    }
    var text = format.format(converted)
    // avoid showing a negative zero
    if (text.startsWith("-") && text.none { it in '1'..'9' }) {
        text = text.substring(1)
    }
    setText(text)
}
