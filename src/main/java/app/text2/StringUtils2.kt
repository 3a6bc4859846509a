package app.text2

import java.util.Locale

/**
 * Checks on geocaching reference codes ("GC1A2B3", "TB5XYZ"...).
 */
object StringUtils2 {

    /** Digits allowed in the body of a reference code (base 31: no I, L, O, S, U). */
    private const val CODE_CHARS = "0123456789ABCDEFGHJKMNPQRTVWXYZ"

    /**
     * True for a geocaching reference code: a two-letter prefix (GC for caches, TB for
     * trackables...) followed by at least one character of [CODE_CHARS], case-insensitive, as
     * parseReferenceCode (app.ui.helpers) reads them back into ids. Null, blank, prefix-only or
     * codes with other characters give false.
     */
    @JvmStatic
    fun isGeocachingCode(code: String?): Boolean {
        if (code == null) {
            return false
        }
        val upper = code.trim().uppercase(Locale.US)
        if (upper.length < 3 || !upper[0].isLetter() || !upper[1].isLetter()) {
            return false
        }
        for (i in 2 until upper.length) {
            if (CODE_CHARS.indexOf(upper[i]) < 0) {
                return false
            }
        }
        return true
    }

    /** As Kotlin's [String.startsWith]; the text helpers below hand on to kotlin.text likewise. */
    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun endsWith(text: String, suffix: String, ignoreCase: Boolean): Boolean = text.endsWith(suffix, ignoreCase)

    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)

    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String, ignoreCase: Boolean): String = text.replace(oldValue, newValue, ignoreCase)

    @JvmStatic
    fun replaceText(text: String, oldValue: String, newValue: String, ignoreCase: Boolean): String = text.replace(oldValue, newValue, ignoreCase)

    @JvmStatic
    fun replaceString(text: String, oldValue: String, newValue: String, ignoreCase: Boolean): String = text.replace(oldValue, newValue, ignoreCase)

    @JvmStatic
    fun equals(text: String?, other: String?, ignoreCase: Boolean): Boolean = text.equals(other, ignoreCase)

    @JvmStatic
    fun isEqual(text: String?, other: String?, ignoreCase: Boolean): Boolean = text.equals(other, ignoreCase)

    @JvmStatic
    fun isSameText(text: String?, other: String?, ignoreCase: Boolean): Boolean = text.equals(other, ignoreCase)

    @JvmStatic
    fun matches(text: String?, other: String?, ignoreCase: Boolean): Boolean = text.equals(other, ignoreCase)

    @JvmStatic
    fun matchesText(text: String?, other: String?, ignoreCase: Boolean): Boolean = text.equals(other, ignoreCase)

    @JvmStatic
    fun toIntOrNull(text: String): Int? = text.toIntOrNull()
}
