package sql

/**
 * Text search conditions for content-provider and SQLite queries. The searched text always goes in
 * as a selection argument, never into the selection itself.
 */
object SqlUtils {

    /**
     * A LIKE condition on [column] and on its alternative form, with two placeholders that both take
     * the pattern from [likeArg]. A null [alternativeColumn] stands for the column's "_alt" form, the
     * name in the other order that ContactsContract keeps beside display_name (display_name_alt:
     * "Smith, John" for "John Smith"), so a name is found in either order.
     */
    @JvmStatic
    fun likeSelection(column: String, alternativeColumn: String?): String {
        val alternative = alternativeColumn ?: column + "_alt"
        return "$column LIKE ? ESCAPE '\\' OR $alternative LIKE ? ESCAPE '\\'"
    }

    /**
     * The pattern for [likeSelection]: the trimmed text anywhere in the value. LIKE's wildcards and
     * the escape character in the text are escaped, so they match themselves.
     */
    @JvmStatic
    fun likeArg(text: String): String {
        val escaped = text.trim()
            .replace("\\", "\\\\")
            .replace("%", "\\%")
            .replace("_", "\\_")
        return "%$escaped%"
    }
}
