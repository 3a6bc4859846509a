package text

/**
 * Helpers of the link finder (linkify): host-name scanning for "www." links.
 */
object LinkUtils {

    /**
     * Index of the last character of the host name that starts at [start] in [text]: letters,
     * digits, '-' and '.', without a trailing '.'. -1 when no host character stands at [start].
     */
    @JvmStatic
    fun findDomainEnd(start: Int, text: String): Int {
        var end = start
        while (end < text.length) {
            val c = text[end]
            if (!(c.isLetterOrDigit() || c == '-' || c == '.')) {
                break
            }
            end++
        }
        // drop dots that end a sentence rather than the host
        while (end > start && text[end - 1] == '.') {
            end--
        }
        return if (end > start) end - 1 else -1
    }
}
