package app.dialog

/**
 * Text helpers of the dialogs.
 */
object TextUtils {

    /**
     * The lines of [text] that [separator] divides, trimmed and without empty ones, joined again
     * with [joiner]: ("\n", "Main St 1\nPrague\n", ", ") gives "Main St 1, Prague". Null text
     * gives "".
     */
    @JvmStatic
    fun joinTexts(separator: String, text: String?, joiner: String): String =
        text.orEmpty()
            .split(separator)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(joiner)
}
