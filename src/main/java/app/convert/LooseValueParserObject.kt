package app.convert

import app.convert.enumValueOf as enumValueOfTop
import app.convert.enumValueOfOrDefault as enumValueOfOrDefaultTop
import app.convert.parseBoolean as parseBooleanExt
import app.convert.parseBooleanOr as parseBooleanOrExt
import app.convert.parseDouble as parseDoubleExt
import app.convert.parseDoubleOrNaN as parseDoubleOrNaNExt
import app.convert.parseDoubleOrZero as parseDoubleOrZeroExt
import app.convert.parseFloat as parseFloatExt
import app.convert.parseFloatOrNaN as parseFloatOrNaNExt
import app.convert.parseFloatOrZero as parseFloatOrZeroExt
import app.convert.parseIntOr as parseIntOrTop
import app.convert.parseInteger as parseIntegerExt
import app.convert.parseLong as parseLongExt
import app.convert.parseLongOrZero as parseLongOrZeroExt

/**
 * The loose value parsers of LooseValueParser.kt, reachable as `LooseValueParser.parseX(...)` from
 * Java and Kotlin callers alike. Each member hands over to the file-level function of the same
 * name, so both stay one implementation.
 */
object LooseValueParser {

    @JvmStatic
    fun parseBooleanOr(value: Any?, default: Boolean): Boolean = value.parseBooleanOrExt(default)

    @JvmStatic
    fun parseBoolean(value: Any?): Boolean? = value.parseBooleanExt()

    @JvmStatic
    fun parseDoubleOrZero(value: Any?): Double = value.parseDoubleOrZeroExt()

    @JvmStatic
    fun parseDoubleOrNaN(value: Any?): Double = value.parseDoubleOrNaNExt()

    @JvmStatic
    fun parseDouble(value: Any?): Double? = value.parseDoubleExt()

    @JvmStatic
    fun parseFloatOrZero(value: Any?): Float = value.parseFloatOrZeroExt()

    @JvmStatic
    fun parseFloatOrNaN(value: Any?): Float = value.parseFloatOrNaNExt()

    @JvmStatic
    fun parseFloat(value: Any?): Float? = value.parseFloatExt()

    @JvmStatic
    fun parseIntOr(default: Int, value: Any?): Int = parseIntOrTop(default, value)

    /** Same as [parseIntOr]: callers pass the fallback first, e.g. `parseInt(0, text)`. */
    @JvmStatic
    fun parseInt(default: Int, value: Any?): Int = parseIntOrTop(default, value)

    @JvmStatic
    fun parseInteger(value: Any?): Int? = value.parseIntegerExt()

    @JvmStatic
    fun parseLongOrZero(value: Any?): Long = value.parseLongOrZeroExt()

    @JvmStatic
    fun parseLong(value: Any?): Long? = value.parseLongExt()

    @JvmStatic
    fun <T : Enum<T>> enumValueOf(c: Class<T>, name: String): T? = enumValueOfTop(c, name)

    @JvmStatic
    fun <T : Enum<T>> enumValueOfOrDefault(c: Class<T>, default: T, name: String): T =
        enumValueOfOrDefaultTop(c, default, name)
}
