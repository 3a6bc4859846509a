package app.sensor4

import app.context.FormatUtils
import ui.units.UnitFormatter

/**
 * Text of the values that the chart types plot, in the units the user chose for each kind of
 * value (the app's unit formatters).
 */
object SensorFormatter {

    /**
     * A value as text ([text]).
     */
    class FormattedValue(@JvmField val text: CharSequence?)

    /**
     * The unit formatter of the values of [type]; a type without own units (such as the distance
     * along a track) uses the length units.
     */
    @JvmStatic
    fun unitsOf(type: SensorType): UnitFormatter = when (type) {
        is AltitudeType -> FormatUtils.altitudeUnits
        is SpeedType, is SpeedSensor -> FormatUtils.speedUnits
        is PaceType -> FormatUtils.paceUnits
        is SlopeType -> FormatUtils.slopeUnits
        is HeartRateType -> FormatUtils.heartRateUnits
        is CadenceType -> FormatUtils.cadenceUnits
        is PowerType -> FormatUtils.powerUnits
        is AccuracyType -> FormatUtils.accuracyUnits
        is Temperature -> FormatUtils.temperatureUnits
        else -> FormatUtils.lengthUnits
    }

    /**
     * [value] (in the base unit of [type]) as text in the user's unit, followed by the unit when
     * [withUnit] is set.
     */
    @JvmStatic
    fun formatValue(type: SensorType, value: Float, withUnit: Boolean): FormattedValue {
        val units = unitsOf(type)
        return FormattedValue(units.formatWith(units.displayUnitType, value.toDouble(), withUnit, " "))
    }
}
