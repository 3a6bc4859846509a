package text

/**
 * Kotlin's text functions under the names that MultiTypeHolder calls them by, in the form the
 * compiled code passes them (default-argument masks included).
 */
object StringTools {

    /** The text without its leading and trailing whitespace. */
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    /** Checks the limit of a split: a negative limit is an error, 0 means no limit. */
    @JvmStatic
    fun checkLimit(limit: Int) {
        require(limit >= 0) { "Limit must be non-negative, but was $limit" }
    }

    /**
     * Index of [other] in [text] from [startIndex], or -1. Bits of [defaults] mark the arguments
     * left at their defaults: 2 for [startIndex] (0), 4 for [ignoreCase] (false).
     */
    @JvmStatic
    fun indexOf(text: CharSequence, other: String, startIndex: Int, ignoreCase: Boolean, defaults: Int): Int =
        text.indexOf(
            other,
            if ((defaults and 2) != 0) 0 else startIndex,
            if ((defaults and 4) != 0) false else ignoreCase,
        )
}
