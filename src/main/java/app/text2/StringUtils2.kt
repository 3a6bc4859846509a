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
}
