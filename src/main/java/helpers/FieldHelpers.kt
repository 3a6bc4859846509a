package helpers

import android.widget.EditText
import app.context.FormatUtils
import app.context.ResourceUtils
import ui.units.UnitFormatter

/**
 * Helpers for number input fields.
 */
object FieldHelpers {

    /**
     * Shows [value] (in the base unit of [formatter]) in [field] with at least [decimals] decimal
     * places, and labels the field with [labelRes] followed by the displayed unit, for example
     * "Azimuth [°]". Called again on each new value, it replaces the text.
     */
    @JvmStatic
    fun bindValue(field: EditText, value: Float, formatter: UnitFormatter, labelRes: Int, decimals: Int) {
        FormatUtils.setTextNumber(field, value.toDouble(), formatter, decimals)
        field.hint = ResourceUtils.getStringRes(labelRes) + " [" + formatter.toUnitText(value.toDouble(), formatter.displayUnitType) + "]"
    }
}
