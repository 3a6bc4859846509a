package notes

import app.net2.HtmlUtils

/**
 * Text of geocaching field notes as the lists show it.
 */
object NoteText {

    /**
     * The note's text as HTML for display: trimmed, and plain text with its tabs and line breaks
     * kept (HTML text stays as it is). A missing text gives an empty one.
     */
    @JvmStatic
    fun formatNote(text: String?): String = HtmlUtils.clean(text ?: "")
}
