package flags

/**
 * Flag params of the routing profiles take "true" or "false" (Flag.setValue reads the text with
 * toBoolean); the profile settings also store them as "1" and "0" (ProfileSettings' boolean
 * values "1", "0", "true", "false").
 */
object FlagUtils {

    /** "1" becomes "true" and "0" becomes "false"; other text is returned as it is. */
    @JvmStatic
    fun normalize(value: String): String = when (value.trim()) {
        "1" -> "true"
        "0" -> "false"
        else -> value
    }
}
