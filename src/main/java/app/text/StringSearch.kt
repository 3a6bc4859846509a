package app.text

/**
 * Text search in the form that list filters call it.
 */
object StringSearch {

    /**
     * Whether [text] contains [other]; with [ignoreCase] letters match regardless of case (the
     * arguments of Kotlin's CharSequence.contains).
     */
    @JvmStatic
    fun containsText(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean =
        text.contains(other, ignoreCase)
}
