/*
 * Provides static helpers that never throw: they close a stream quietly, convert between strings
 * and UTF-8 bytes, and parse booleans and numbers. Each failure returns a fallback value. The four
 * number parsers share one trimming loop that cuts characters with codes up to 32 off both ends.
 * They then hand the rest to the Java parser and map any exception to 0 or to a given default.
 * Because of this, a bad input and a real zero give the same result.
 */
package app.util5

import app.logging3.LogPriority2
import app.log.Logger2
import app.loglevel.toLevelIndex
import java.io.Closeable
import java.nio.charset.StandardCharsets
import java.util.Locale

object ConvertUtils {
    @JvmField
    val LINE_SEPARATOR: String = System.lineSeparator()

    /**
     * Null is ignored. A failing close is printed to standard error and swallowed, so cleanup code
     * can call this without its own try.
     */
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                System.err.println("closeStream(" + closeable + "), e:" + e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns "" on failure. The error is logged only when the default priority passes the level
     * check.
     */
    fun doBytesToString(bytes: ByteArray): String {
        var result = ""
        try {
            result = String(bytes, StandardCharsets.UTF_8)
            return result
        } catch (e: Exception) {
            if (LogPriority2.DEFAULT.priority.toLevelIndex() <= 6)
                Logger2.error(
                    e,
                    "Utils",
                    "doBytesToString($bytes)"
                )
            return result
        }
    }

    /**
     * Returns an empty array on failure, so callers never get null.
     */
    fun doStringToBytes(string: String): ByteArray {
        var result = ByteArray(0)
        try {
            result = string.toByteArray(StandardCharsets.UTF_8)
            return result
        } catch (e: Exception) {
            if (LogPriority2.DEFAULT.priority.toLevelIndex() <= 6)
                Logger2.error(
                    e,
                    "Utils",
                    "doStringToBytes($string)"
                )
            return result
        }
    }

    @JvmStatic
    fun parseBoolean(value: String): Boolean {
        try {
            val str = value.lowercase(Locale.ROOT)
            if (!str.contains("true", false)) {
                if (!value.contains("1", false))
                    return false
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    @JvmStatic
    fun parseDouble(value: String): Double {
        try {
            val str = value
            var z = false
            var startIndex = 0
            var i = str.length - 1
            // Phase one moves startIndex past leading blanks until a visible char sets z. Phase
            // two moves i back past trailing blanks. For "  4,5 \n", startIndex ends at 2 and i at
            // 4, which keeps "4,5". For all-blank input, the cut is empty and parsing fails.
            while (startIndex <= i) {
                var charAt = str[if (z) i else startIndex]
                if (!z) {
                    if (charAt.toInt() > 32) {
                        z = true
                    } else {
                        startIndex++
                    }
                } else if (charAt.toInt() > 32) {
                    break
                } else {
                    i--
                }
            }
            var replace =
                str.subSequence(startIndex, i + 1).toString().replace(",", ".", false)
            return java.lang.Double.parseDouble(replace)
        } catch (e: Exception) {
            return 0.0
        }
    }

    @JvmStatic
    fun parseFloat(value: String): Float {
        try {
            val str = value
            var z = false
            var startIndex = 0
            var i = str.length - 1
            while (startIndex <= i) {
                var charAt = str[if (z) i else startIndex]
                if (!z) {
                    if (charAt.toInt() > 32) {
                        z = true
                    } else {
                        startIndex++
                    }
                } else if (charAt.toInt() > 32) {
                    break
                } else {
                    i--
                }
            }
            return java.lang.Float.parseFloat(
                str.subSequence(
                    startIndex,
                    i + 1
                ).toString()
            )
        } catch (e: Exception) {
            return 0.0f
        }
    }

    @JvmStatic
    fun parseInt(defaultValue: Int, value: String): Int {
        try {
            val str = value
            var z = false
            var startIndex = 0
            var i = str.length - 1
            while (startIndex <= i) {
                var charAt = str[if (z) i else startIndex]
                if (!z) {
                    if (charAt.toInt() > 32) {
                        z = true
                    } else {
                        startIndex++
                    }
                } else if (charAt.toInt() > 32) {
                    break
                } else {
                    i--
                }
            }
            return java.lang.Integer.parseInt(
                str.subSequence(
                    startIndex,
                    i + 1
                ).toString()
            )
        } catch (e: Exception) {
            return defaultValue
        }
    }

    @JvmStatic
    fun parseLong(value: String): Long {
        try {
            val str = value
            var z = false
            var startIndex = 0
            var i = str.length - 1
            while (startIndex <= i) {
                var charAt = str[if (z) i else startIndex]
                if (!z) {
                    if (charAt.toInt() > 32) {
                        z = true
                    } else {
                        startIndex++
                    }
                } else if (charAt.toInt() > 32) {
                    break
                } else {
                    i--
                }
            }
            return java.lang.Long.parseLong(
                str.subSequence(
                    startIndex,
                    i + 1
                ).toString()
            )
        } catch (e: Exception) {
            return 0
        }
    }
}
