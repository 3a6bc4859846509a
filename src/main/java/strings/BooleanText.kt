package strings

/**
 * Boolean values written as text in routing profiles (".brf" files), where both "1"/"0" and
 * "true"/"false" stand for a flag.
 */
object BooleanText {

    /**
     * The text form of a boolean value: "1" gives "true", "0" gives "false", and any other text is
     * returned in lower case (so "TRUE" gives "true"), ready for [String.toBoolean].
     */
    @JvmStatic
    fun normalize(value: String): String {
        return when (val text = value.trim().lowercase()) {
            "1" -> "true"
            "0" -> "false"
            else -> text
        }
    }
}
