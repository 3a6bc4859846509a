package app.weather.ui

import app.context.FormatUtils
import ui.units.UnitDistance
import ui.units.UnitFormatter
import ui.units.UnitSpeed
import ui.units.UnitTemperature
import java.util.Calendar

/**
 * The units of the weather screen (WeatherFragment imports it as `UnitFormatter`): the user's
 * temperature, distance and speed units of [FormatUtils], and its number and time formats.
 */
object WeatherUnits {

    @JvmStatic
    fun temperature(): UnitTemperature = FormatUtils.temperatureUnits

    @JvmStatic
    fun distance(): UnitDistance = FormatUtils.lengthUnits

    @JvmStatic
    fun speed(): UnitSpeed = FormatUtils.speedUnits

    /** [value] with [decimals] decimals, in the device locale. */
    @JvmStatic
    fun formatNumber(value: Double, decimals: Int): String = FormatUtils.formatDecimalLocal(value, decimals)

    /** The time of day of [calendar] in the device's 12/24-hour pattern. */
    @JvmStatic
    fun formatTime(calendar: Calendar): String = FormatUtils.formatTime(calendar)
}

/** The unit text of this formatter's selected unit for [value] ("km", "mph" …). */
fun UnitFormatter.unitLabel(value: Double): CharSequence = formatUnit(value)

/** The selected temperature unit type (0 Celsius, 1 Fahrenheit). */
val UnitTemperature.units: Int
    get() = unitType
