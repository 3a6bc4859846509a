package validation

/**
 * Rejects an invalid combination: throws an IllegalArgumentException whose message joins the
 * pieces in order (e.g. "Invalid 'TimePeriod' combination. Old: " + old + ", New: " + new).
 */
object Failures {
    @JvmStatic
    fun invalid(prefix: String, first: Any?, middle: String, second: Any?): Nothing =
        throw IllegalArgumentException(prefix + first + middle + second)
}
