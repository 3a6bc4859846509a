@file:JvmName("StringChecks")

package text

/**
 * True when this text is neither null nor empty.
 */
val CharSequence?.isNotNullOrEmpty: Boolean
    get() = !isNullOrEmpty()

/**
 * True when [text] begins with [prefix]; [ignoreCase] compares letters regardless of their case.
 */
fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean =
    text.startsWith(prefix, ignoreCase)

/**
 * True when [text] is empty or holds only whitespace.
 */
fun isBlank(text: CharSequence): Boolean = text.isBlank()

/**
 * True when [text] is neither null nor blank.
 */
fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()
