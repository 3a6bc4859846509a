@file:JvmName("NumberInput")

package inputs

import android.widget.EditText
import helpers.FieldHelpers
import ui.units.UnitFormatter

/**
 * Sets this number field up for a value in the units of [formatter]: shows [value] (with
 * [decimals] decimals) and labels the field with [labelRes] and the unit, as
 * [FieldHelpers.bindValue] does.
 */
fun EditText.setupNumberInput(value: Double, formatter: UnitFormatter, labelRes: Int, decimals: Int) {
    FieldHelpers.bindValue(this, value.toFloat(), formatter, labelRes, decimals)
}
