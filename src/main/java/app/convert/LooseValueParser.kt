package app.convert

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.math.round

/**
 * Parse boolean value from input object.
 */
inline fun Any?.parseBooleanOr(default: Boolean) = parseBoolean() ?: default

/**
 * Parse boolean value from input object.
 */
fun Any?.parseBoolean(): Boolean? = try {
    // Only "true", "1" and "ok" count as true, in any letter case and after trimming. Any other
    // text, such as "yes", gives false, and null gives null.
    this?.toString()?.lowercase()?.trim { it <= ' ' }?.let {
        when (it) {
            "true", "1", "ok" -> true
            else -> false
        }
    }
} catch (e: Exception) {
    null
}

/**
 * Parse double value from input object.
 */
inline fun Any?.parseDoubleOrZero() = parseDouble() ?: 0.0

/**
 * Parse double value from input object.
 */
inline fun Any?.parseDoubleOrNaN() = parseDouble() ?: Double.NaN

/**
 * Parse double value from input object.
 */
fun Any?.parseDouble(): Double? = try {
    // Null becomes the string "null", fails to parse and gives null. A decimal comma is accepted,
    // so "1,5" gives 1.5, but "1,234.5" becomes "1.234.5" and gives null.
    toString().trim { it <= ' ' }.replace(",", ".").replace(BOM, "").toDouble()
} catch (e: Exception) {
    null
}

/**
 * Parse float value from input object.
 */
inline fun Any?.parseFloatOrZero() = parseFloat() ?: 0f

/**
 * Parse float value from input object.
 */
inline fun Any?.parseFloatOrNaN() = parseFloat() ?: Float.NaN

/**
 * Parse float value from input object.
 */
fun Any?.parseFloat(): Float? {
    // Blank or unparseable input gives null and throws nothing.
    return this?.toString()
        ?.takeIf { it.isNotBlank() }
        ?.trim()
        ?.replace(",", ".")
        ?.replace(BOM, "")
        ?.toFloatOrNull()
}

/**
 * Parse integer value from input object.
 */
inline fun parseIntOr(default: Int, value: Any?) = value.parseInteger() ?: default

/**
 * Parse integer value from input object.
 */
inline fun Any?.parseInt() = parseIntOr(0, this)

/**
 * Parse int value from input object.
 */
fun Any?.parseInteger(): Int? {
    return try {
        // Int and Short skip string parsing.
        if (this is Int) {
            return this
        } else if (this is Short) {
            return this.toInt()
        }
        this?.toString()
            ?.takeIf { it.isNotBlank() }
            ?.trim { it <= ' ' }?.toInt()
    } catch (e: Exception) {
        // The fallback accepts decimals such as "3.7", which gives 4. Ties round to even, so "2.5"
        // gives 2. Out-of-range values clamp, so "3000000000" gives Int.MAX_VALUE.
        parseDouble()?.let { round(it).toInt() }
    }
}

/**
 * Parse long value from input object.
 */
inline fun Any?.parseLongOrZero() = parseLong() ?: 0L

/**
 * Parse long value from input object.
 */
fun Any?.parseLong(): Long? {
    return try {
        this?.toString()
            ?.takeIf { it.isNotBlank() }
            ?.trim { it <= ' ' }?.toLong()
    } catch (e: Exception) {
        // Decimals have no fallback here, so "2.5" gives null.
        null
    }
}

/**
 * Parse enum value for given name.
 */
fun <T : Enum<T>> enumValueOf(c: Class<T>, name: String): T? {
    return try {
        // uppercase() is locale-independent, so names must match upper-case constants.
        java.lang.Enum.valueOf(c, name.uppercase().trim { it <= ' ' })
    } catch (e: IllegalArgumentException) {
        val category = LogCategory.UTILS
        // 5 is the warning priority
        if (category.level.priority <= 5) {
            (Logger.current ?: LoggerDefault)
                .warn(Logger.tag(category, null), "valueOfEnum($c, $name), unable to find item", e)
        }
        // An unknown name logs a warning and returns null.
        null
    }
}

/**
 * Parse enum value for given name.
 */
fun <T : Enum<T>> enumValueOfOrDefault(c: Class<T>, default: T, name: String): T {
    return try {
        java.lang.Enum.valueOf(c, name.uppercase().trim { it <= ' ' })
    } catch (e: IllegalArgumentException) {
        val category = LogCategory.UTILS
        // 5 is the warning priority
        if (category.level.priority <= 5) {
            (Logger.current ?: LoggerDefault)
                .warn(Logger.tag(category, null), "valueOfEnumOld($c, $name, $default), unable to find item", e)
        }
        default
    }
}

/**
 * Byte Order Mark, removed before parsing numbers.
 */
private const val BOM = "\uFEFF"
