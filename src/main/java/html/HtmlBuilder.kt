package html

/**
 * Writes a simple HTML description (a two-column key/value table, text lines) into [sb].
 *
 * @param sb target of the written HTML
 * @param flags default-argument mask of the original constructor: every optional setting keeps
 * its default, so the value is only kept for reference
 */
class HtmlBuilder(private val sb: StringBuilder, val flags: Int) {

    /** Open a table for [tableRow] lines. */
    fun tableStart() {
        sb.append("<table>")
    }

    /** One table row: the [key] in bold, then its [value]. */
    fun tableRow(key: CharSequence, value: CharSequence) {
        sb.append("<tr><td><b>").append(key).append("</b></td><td>").append(value).append("</td></tr>")
    }

    /** Close the table opened by [tableStart]. */
    fun tableEnd() {
        sb.append("</table>")
    }

    /** Append [count] line breaks. */
    fun addNewLines(count: Int) {
        repeat(count) { sb.append("<br />") }
    }

    /** Append [text] as one line. */
    fun addText(text: CharSequence) {
        sb.append(text).append("<br />")
    }
}
