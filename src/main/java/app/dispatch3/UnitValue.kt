package app.dispatch3

import app.context.FormatUtils
import app.convert.LooseValueParser
import app.form.DoubleValidator
import app.form.FormFieldState
import ui.units.UnitFormatter

internal data class UnitValue(
    private val unit: UnitFormatter,
    private val min: Double? = null,
    private val max: Double? = null,
    private val minRecommended: Double? = null,
) : ValuePattern() {

    /**
     * The shape the Java preference factories call (Kotlin's default-argument form): bit 4 of
     * [defaults] leaves max unset, the third value then being minRecommended (left unset too when
     * bit 8 is set); without bit 4 the third value is max.
     */
    constructor(unit: UnitFormatter, min: Double?, third: Double?, defaults: Int) : this(
        unit,
        min,
        if ((defaults and 4) != 0) null else third,
        if ((defaults and 4) != 0 && (defaults and 8) == 0) third else null,
    )

    /**
     * A missing min or max becomes an infinite bound, so only the sides that are set limit the
     * value.
     */
    override fun createForm(currentValue: String): FormFieldState<*> =
        DoubleValidator(
            LooseValueParser.parseDoubleOrZero(currentValue),
            unit,
            min ?: Double.NEGATIVE_INFINITY,
            max ?: Double.POSITIVE_INFINITY,
            minRecommended,
            0,
        )

    /**
     * Returns null when validation fails.
     */
    override fun encodeKey(state: FormFieldState<*>): String? {
        state as DoubleValidator

        val validValue = state.validateAndPublish(null) as Double? ?: return null

        // Keeps one decimal more than the unit shows: precision 2 writes 3 decimals. Whole-number
        // units stay at 0 decimals.
        return FormatUtils.formatDecimal(
            validValue,
            if (unit.precision == 0) 0 else unit.precision + 1,
        )
    }

    override fun createDetails(currentValue: String) =
        unit.formatToValue(
            value = LooseValueParser.parseDoubleOrZero(currentValue),
        )
}
