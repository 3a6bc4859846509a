/*
 * Base class for unit formatters. Subclasses supply unit conversion (convertValue, convertRaw) and
 * the unit text, and this class turns a raw value into plain strings, spannables or styled
 * TextBuilder text. Plain strings go from formatValue through formatWith into formatNumber. That
 * converts the value to the requested unit, asks getDecimalsFor how many decimals to use, and
 * formats the result, while toUnitText supplies the suffix. The styled paths (populate, appendTo)
 * check the number first, write the placeholder for invalid input, and append the unitType unit
 * separately.
 */
package ui.units

import android.text.SpannableStringBuilder
import app.camera8.removeRedundantZeros2
import app.context.FormatUtils
import app.styles.ColorFormat
import androidx.compose.ui.text.font.FontWeight
import app.ui6.AnnotatedText
import app.ui6.TextBuilder
import app.connectivity.StringUtils.isValidNumber
import weltatra.android.locus.R
import java.util.Locale

abstract class UnitFormatter {

    open val placeholder: String
        get() {
            return "--"
        }

    abstract val unitType: Int

    /**
     * Defaults to unitType; subclasses can override it to show a different unit, and selectedUnit
     * returns whatever this yields.
     */
    open val displayUnitType: Int
        get() {
            return unitType
        }

    /**
     * Converts a raw value into the unit given by the second argument; toValue and formatNumber
     * both depend on it.
     */
    abstract fun convertValue(v: Double, int: Int): Double

    open fun getIconRes(int: Int): Int {
        return R.drawable.var_empty
    }

    /** The unit shown to the user: the same as [displayUnitType] (the unit form getIconRes handles). */
    val selectedUnit: Int get() = displayUnitType

    /** Icon of the given unit: forwards to [getIconRes] (the name the unit pickers call it by). */
    fun getUnitIcon(unit: Int): Int = getIconRes(unit)

    fun toValue(v: Double): Double {
        return convertValue(v, unitType)
    }

    open var precision: Int = 0

    /**
     * Overrides get both the raw and the converted value so they can choose decimals by magnitude;
     * the base ignores both and returns the shared precision.
     */
    open fun getDecimalsFor(
        v1: Double,
        v2: Double,
        int: Int
    ): Int {
        return precision
    }

    open fun formatNumber(
        v:      Double,
        short:  Boolean = true,
        type:   Int
    ): String {
        val newValue = convertValue(v, type)
        val decimals = getDecimalsFor(v, newValue, type)

        // short uses the local decimal format; otherwise an English-locale format is built
        // instead.
        val f = if (short) FormatUtils.getLocalDecimalFormat(1, decimals)
        else FormatUtils.getDecimalFormat(1, decimals, FormatUtils.englishFormats, Locale.ENGLISH)

        var text = f.format(newValue)
        // avoid showing a negative zero
        if (!(newValue > 0)) {
            if (text == f.format(-0.0)) {
                text = f.format(0.0)
            }
        }
        return text
    }

    open fun isCompact(): Boolean {
        return false
    }

    @JvmOverloads
    open fun formatValue(
        v:      Double,
        suffix: Boolean = true,
        sep:    String = " "
    ): String {
        // Always formats in the primary unitType with the short number format.
        return formatWith(unitType, v, suffix, sep)
    }

    /** [formatValue] of a float value, widened to double as the Java callers did. */
    @JvmOverloads
    fun formatValue(
        v:      Float,
        suffix: Boolean = true,
        sep:    String = " "
    ): String {
        return formatValue(v.toDouble(), suffix, sep)
    }

    /**
     * Each call builds a fresh TextBuilder and fills it through populate with no weight override.
     */
    fun formatAsValue(value: Double, compact: Boolean, unit: Boolean): AnnotatedText {
        val builder = TextBuilder()

        populate(
            b = builder,
            v = value,
            compact = compact,
            unit = unit,
            colorOverride = null
        )

        return builder.text
    }

    /**
     * Formats value, by default with unit.
     */
    @JvmOverloads
    fun formatToValue(
        value: Double,
        compact: Boolean = false,
        unit: Boolean = true
    ): AnnotatedText {
        return formatAsValue(value, compact, unit)
    }

    /**
     * Formats value for the given unit type, optionally followed by the unit.
     */
    fun formatWith(unitType: Int, value: Double, unit: Boolean, sep: String): String {
        // toUnitText receives the raw value, not the converted one, so the suffix is chosen from
        // the input.
        val b = StringBuilder(formatNumber(value, type = unitType))
        if (unit) {
            b.append(sep)
            b.append(toUnitText(value, unitType))
        }
        return b.toString()
    }

    fun formatWithUnit(value: Double, unit: Boolean): String {
        val ut = unitType
        // Unlike formatWith, this always uses the non-short (English-locale) number format and a
        // single space separator.
        val b = StringBuilder(formatNumber(value, short = false, type = ut))
        if (unit) {
            b.append(
                " "
            )
            b.append(toUnitText(value, ut))
        }
        return b.toString()
    }

    fun formatSpannable(value: Double): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        appendTo(value, spannable, unit = true)
        return spannable
    }

    abstract fun toUnitText(v: Double, type: Int): CharSequence

    fun formatUnit(v: Double): CharSequence {
        return toUnitText(v, unitType)
    }

    fun fillValue(
        b: TextBuilder,
        value: Double,
        compact: Boolean = false,
        colorOverride: FontWeight? = null
    ) {
        populate(
            b = b,
            v = value,
            compact = compact,
            unit = true,
            colorOverride = colorOverride
        )
    }

    fun populate(
        b:  TextBuilder,
        v:  Double,
        compact: Boolean,
        unit: Boolean,
        colorOverride: FontWeight?
    ) {

        // Invalid numbers show the placeholder, but the unit below is still appended when
        // requested.
        if (isValidNumber(v)) {
            val formatted = formatValue(v, suffix = false)
            // Compact mode strips redundant zeros from the already formatted text, not from the
            // number.
            val text = if (compact) removeRedundantZeros2(formatted) else formatted
            TextBuilder.appendStyled(b, text, null, 0L, 0L, colorOverride, null, 494)
        } else {
            TextBuilder.appendStyled(b, placeholder, null, 0L, 0L, colorOverride, null, 494)
        }

        if (unit) {
            // The unit is styled as ColorFormat.UNIT and gets the same weight override as the
            // number.
            FormatUtils.appendSpacedStyled(b, formatUnit(v), ColorFormat.UNIT, colorOverride)
        }

    }

    /**
     * Unstyled spannable counterpart of populate with the same placeholder and unit rules;
     * formatSpannable calls it with the unit on.
     */
    open fun appendTo(
        v: Double,
        s: SpannableStringBuilder,
        unit: Boolean
    ) {

        if (!isValidNumber(v)) {
            s.append(placeholder)
        } else {
            s.append(formatValue(v, suffix = false))
        }

        if (unit) {
            FormatUtils.appendSpaced(s, formatUnit(v))
        }
    }

    open fun isValid(v: Double): Boolean {
        return isValidNumber(v)
    }

    /**
     * Mirrors toValue but goes through convertRaw, always with unitType.
     */
    fun toRawValue(value: Double): Double {
        return convertRaw(value, unitType)
    }

    abstract fun convertRaw(v: Double, type: Int): Double
}
