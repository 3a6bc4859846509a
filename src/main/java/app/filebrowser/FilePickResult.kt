package app.filebrowser

import android.app.Activity
import android.content.Intent
import app.filebrowser.model.FileEntry

/**
 * What the file browser returned: read from the result extras that
 * FileBrowserIntents.createPickerIntent writes ("itemsSource", "itemsTitle", "entriesData").
 * A cancelled result (or one without an intent) has source -1, no target and no entries.
 * Entry strings that can't be parsed are dropped, as the other readers of these extras do.
 */
class FilePickResult(resultCode: Int, data: Intent?) {

    /** Id of the storage the entries were picked from, -1 when nothing was picked. */
    val source: Int

    /** The title the browser returned with the pick (the base location of the picked entries). */
    val target: String?

    /** The picked entries, in the browser's order. */
    val extra: Array<FileEntry>

    init {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing source extra reads as 0, so an OK result still counts as picked.
            source = data.getIntExtra("itemsSource", 0)
            target = data.getStringExtra("itemsTitle")
            extra = (data.getStringArrayExtra("entriesData") ?: emptyArray())
                .mapNotNull { it.parseFileItem() }
                .toTypedArray()
        } else {
            source = -1
            target = null
            extra = emptyArray()
        }
    }

    /** True when the pick was confirmed and holds at least one entry. */
    fun hasEntries(): Boolean = source >= 0 && extra.isNotEmpty()

    /** The same as [hasEntries]: only such a result can be imported. */
    fun isValid(): Boolean = hasEntries()

    override fun toString(): String =
        "FilePickResult[source:$source, target:$target, entries:${extra.joinToString { it.id }}]"
}
