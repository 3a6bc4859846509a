package app.util

import android.util.Patterns

/**
 * Checks of what kind a text (e.g. a link read from an imported file) is.
 */
object StringUtils {

    /** True when the text is an e-mail address (as Android's [Patterns.EMAIL_ADDRESS]). */
    @JvmStatic
    fun isEmail(text: CharSequence?): Boolean {
        if (text.isNullOrBlank()) {
            return false
        }
        return Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()
    }

    /** True when the text is a phone number (as Android's [Patterns.PHONE]). */
    @JvmStatic
    fun isPhone(text: CharSequence?): Boolean {
        if (text.isNullOrBlank()) {
            return false
        }
        return Patterns.PHONE.matcher(text.trim()).matches()
    }
}
