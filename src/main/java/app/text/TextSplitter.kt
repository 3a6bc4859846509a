package app.text

/**
 * Splitting of free text typed by the user.
 */
object TextSplitter {

    /**
     * Splits [text] on whitespace (any character up to ' '). Runs of whitespace and leading or
     * trailing whitespace produce empty parts, which are kept only when [keepEmpty] is true:
     * "49  30 36" gives [49, 30, 36] without them and [49, "", 30, 36] with them.
     */
    @JvmStatic
    fun splitBySpaces(text: String, keepEmpty: Boolean): List<String> {
        val parts = ArrayList<String>()
        var start = 0
        for (i in text.indices) {
            if (text[i] <= ' ') {
                val part = text.substring(start, i)
                if (keepEmpty || part.isNotEmpty()) {
                    parts.add(part)
                }
                start = i + 1
            }
        }
        val last = text.substring(start)
        if (keepEmpty || last.isNotEmpty()) {
            parts.add(last)
        }
        return parts
    }
}
