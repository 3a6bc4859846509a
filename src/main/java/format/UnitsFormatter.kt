package format

import androidx.compose.ui.text.font.FontWeight
import app.ui6.TextBuilder
import ui.units.UnitFormatter

/**
 * Appends values formatted in their units to styled text.
 */
object UnitsFormatter {

    /**
     * Appends [value] in [units] (the number, then its unit as a separate span) to [builder], see
     * [UnitFormatter.fillValue]. In the compiled callers' form, bits of [defaultsMask] mark the
     * arguments left at their defaults: 8 [compact] (false), 16 [colorOverride] (none).
     */
    @JvmStatic
    fun appendValue(
        units: UnitFormatter,
        builder: TextBuilder,
        value: Double,
        compact: Boolean,
        colorOverride: FontWeight?,
        defaultsMask: Int
    ) {
        units.fillValue(
            builder,
            value,
            if ((defaultsMask and 8) != 0) false else compact,
            if ((defaultsMask and 16) != 0) null else colorOverride
        )
    }
}
