package validation

import android.widget.TextView

/**
 * Checks of text typed into input fields.
 */
object InputValidator {

    /**
     * The field's text without surrounding spaces when it matches [regex] as a whole, otherwise
     * (or for a missing field) `null`.
     */
    @JvmStatic
    fun getMatchingText(field: TextView?, regex: String): String? {
        val text = field?.text?.toString()?.trim() ?: return null
        return if (Regex(regex).matches(text)) text else null
    }
}
