package urls

/**
 * Finds where a URL found in plain text ends.
 */
object ConfigFactory {

    /**
     * Returns the index of the last character of the URL that continues at [beginIndex] in [text],
     * or -1 when no character there can end one. Whitespace, control characters and '<' '>' stop
     * the scan; '?', '!', '.', ',', ':' and ';' may stand inside the URL but not at its end; a '/'
     * ends it only right after a character that may end it; brackets and quotes must be balanced
     * for a closing one to end it.
     */
    @JvmStatic
    fun findLinkEnd(beginIndex: Int, text: CharSequence): Int {
        var round = 0
        var square = 0
        var curly = 0
        var doubleQuote = false
        var singleQuote = false
        var last = -1
        for (i in beginIndex until text.length) {
            val c = text[i]
            when {
                c <= ' ' || c == '\u007F' || c == '<' || c == '>' || Character.isSpaceChar(c) -> return last
                c == '?' || c == '!' || c == '.' || c == ',' || c == ':' || c == ';' -> continue
                c == '/' -> {
                    if (last == i - 1) {
                        last = i
                    }
                    continue
                }
                c == '(' -> round++
                c == ')' -> round--
                c == '[' -> square++
                c == ']' -> square--
                c == '{' -> curly++
                c == '}' -> curly--
                c == '"' -> doubleQuote = !doubleQuote
                c == '\'' -> singleQuote = !singleQuote
                else -> {
                    last = i
                    continue
                }
            }
            if (round >= 0 && square >= 0 && curly >= 0 && !doubleQuote && !singleQuote) {
                last = i
            }
        }
        return last
    }
}
