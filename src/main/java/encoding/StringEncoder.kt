package encoding

import okio.BufferedSink

/**
 * Writes strings as JSON string literals (RFC 8259): the text in double quotes, with the quote,
 * the backslash and the control characters escaped. U+2028 and U+2029 are escaped as well, so
 * the output is also safe inside JavaScript.
 */
object StringEncoder {

    /** Escape of each character below 128 that needs one, null where the character stays. */
    private val replacements: Array<String?> = arrayOfNulls<String>(128).also {
        for (i in 0 until 0x20) {
            it[i] = String.format("\\u%04x", i)
        }
        it['"'.code] = "\\\""
        it['\\'.code] = "\\\\"
        it['\t'.code] = "\\t"
        it['\b'.code] = "\\b"
        it['\n'.code] = "\\n"
        it['\r'.code] = "\\r"
        it['\u000c'.code] = "\\f"
    }

    /**
     * Write [value] to [sink] as a quoted JSON string. Runs of characters that need no escape are
     * written in one piece.
     */
    @JvmStatic
    fun writeStringTo(sink: BufferedSink, value: String) {
        sink.writeByte('"'.code)
        var last = 0
        val length = value.length
        for (i in 0 until length) {
            val c = value[i]
            val replacement = when {
                c.code < 128 -> replacements[c.code] ?: continue
                c == '\u2028' -> "\\u2028"
                c == '\u2029' -> "\\u2029"
                else -> continue
            }
            if (last < i) {
                sink.writeUtf8(value, last, i)
            }
            sink.writeUtf8(replacement)
            last = i + 1
        }
        if (last < length) {
            sink.writeUtf8(value, last, length)
        }
        sink.writeByte('"'.code)
    }
}
