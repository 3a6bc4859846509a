package formatting

import app.context.FormatUtils
import app.ui6.AnnotatedText
import ui.units.UnitFormatter

/**
 * How a screen shows temperatures: in the unit [units] of [FormatUtils.temperatureUnits]
 * (0 Celsius, 1 Fahrenheit) with [precision] decimals. Values are given in Celsius.
 */
class TemperatureFormat {

    /** The unit type of the temperature units (0 Celsius, 1 Fahrenheit). */
    var units: Int = 0

    /** Decimals shown. */
    var precision: Int = 0
}

/**
 * [celsius] in [format]'s unit, with its unit after a space ("21 °C"), or only with a degree sign
 * when [compact] ("21°").
 */
fun formatTemperature(format: TemperatureFormat, celsius: Double, compact: Boolean = false): AnnotatedText {
    val units = FormatUtils.temperatureUnits
    val value = units.convertValue(celsius, format.units)
    var number = FormatUtils.getLocalDecimalFormat(1, format.precision).format(value)
    // avoid showing a negative zero
    if (number == FormatUtils.getLocalDecimalFormat(1, format.precision).format(-0.0)) {
        number = FormatUtils.getLocalDecimalFormat(1, format.precision).format(0.0)
    }
    val text = if (compact) "$number°" else "$number ${units.toUnitText(celsius, format.units)}"
    return AnnotatedText(text)
}

/** [value] (in the formatter's base unit) as a number in the user's unit, without the unit. */
fun formatUnitValue(formatter: UnitFormatter, value: Double): String =
    formatter.formatNumber(value, type = formatter.unitType)
