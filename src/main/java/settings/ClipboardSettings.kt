package settings

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import app.context.AppContextHolder

/**
 * Whether the system clipboard offers content the editors may show (the waypoint editor's
 * clipboard row): a primary clip with at least one item of text. Asks the clipboard service only
 * for the clip's description, so the text itself is read afterwards, and only when this allows it
 * (as the geocache waypoint dialog checks the clipboard state's content before reading it).
 */
class ClipboardSettings private constructor() {

    /** The clipboard holds a text clip. */
    fun isEnabled(): Boolean {
        val cm = AppContextHolder.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            ?: return false
        if (!cm.hasPrimaryClip()) return false
        val description = cm.primaryClipDescription ?: return false
        return description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
            description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML) ||
            description.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)
    }

    companion object {

        private val instance = ClipboardSettings()

        @JvmStatic
        fun getInstance(): ClipboardSettings = instance
    }
}
