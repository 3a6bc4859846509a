package app.quoting

/**
 * Character and word tests of the simple "must this JSON string be quoted" rule (the rule
 * GeoHelper.needsQuotes applies; the same tests as json-smart's writer styles).
 */
object QuoteChars {

    /**
     * Structural characters of JSON: an unquoted text containing one would be read as syntax.
     */
    @JvmStatic
    fun isIndicator(c: Char): Boolean {
        return c == '{' || c == '[' || c == ',' || c == '}' || c == ']' || c == ':' || c == '\'' || c == '"'
    }

    /**
     * Control characters (C0 and DEL/C1) and the general punctuation / super- and subscript
     * block U+2000..U+20FF, which are written escaped.
     */
    @JvmStatic
    fun isUnprintable(c: Char): Boolean {
        return c in '\u0000'..'\u001F' || c in '\u007F'..'\u009F' || c in '\u2000'..'\u20FF'
    }

    /**
     * Words that would be read as a literal instead of a string when unquoted.
     */
    @JvmStatic
    fun isReserved(s: String): Boolean {
        if (s.length < 3) {
            return false
        }
        return when (s[0]) {
            'n' -> s == "null"
            't' -> s == "true"
            'f' -> s == "false"
            'N' -> s == "NaN"
            else -> false
        }
    }
}
