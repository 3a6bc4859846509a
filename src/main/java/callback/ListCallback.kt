package callback

import android.widget.EditText
import app.dialog.AppDialog
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.bookmark.quick.QuickBookmarkDialog
import app.bookmark.storage.saveOrUpdateBookmark
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition
import kotlin.jvm.internal.Ref

/**
 * Configures a [ListBuilder] of a list dialog. The kind selects the list:
 * 8 is the list of special tags of the quick bookmark URL: the items are shown in the standard
 * mode and a tapped item's title (the tag, e.g. "{mapLat}") replaces the selected text of the
 * edit text, or is inserted at the cursor (at the start when the field has no selection), then
 * the dialog held by the reference is dismissed.
 * 9 is the list of predefined quick bookmarks (the quick bookmark dialog's "predefined" menu item):
 * each definition is shown with its icon and title, and a tapped one is stored as a new bookmark,
 * the dialog's panel reloads the stored bookmarks, and the list dialog is dismissed.
 */
class ListCallback(
    private val kind: Int,
    private val items: Any?,
    private val target: Any?,
    private val dialogRef: Any?
) : (ListBuilder) -> Unit {

    override fun invoke(builder: ListBuilder) {
        when (kind) {
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val values = items as List<ListItemParams>
                val text = target as EditText
                @Suppress("UNCHECKED_CAST")
                val dialog = dialogRef as Ref.ObjectRef<AppDialog?>
                builder.createAdapter(values, 1, null)
                builder.clickListener = ItemClickListener { _, item, _ ->
                    val value = item.title?.toString() ?: ""
                    val start = Math.max(text.selectionStart, 0)
                    val end = Math.max(text.selectionEnd, 0)
                    text.text.replace(Math.min(start, end), Math.max(start, end), value, 0, value.length)
                    dialog.element?.dismiss()
                }
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val definitions = items as List<BookmarkDefinition>
                val quickBookmarkDialog = target as QuickBookmarkDialog
                @Suppress("UNCHECKED_CAST")
                val dialog = dialogRef as Ref.ObjectRef<AppDialog?>
                val values = ArrayList<ListItemParams>()
                for (definition in definitions) {
                    val item = ListItemParams(0L)
                    item.title = definition.title
                    item.icon = definition.loadIcon()
                    item.value = definition
                    values.add(item)
                }
                builder.createAdapter(values, 1, null)
                builder.clickListener = ItemClickListener { _, item, _ ->
                    val definition = item.value as BookmarkDefinition
                    // A bookmark is identified by its created time, so each one added gets the
                    // time it is added (the same predefined entry may be added twice).
                    definition.createdTime = System.currentTimeMillis()
                    saveOrUpdateBookmark(definition, -1L)
                    // The panel writes its items back when the dialog is destroyed, so it must
                    // hold the new bookmark too.
                    quickBookmarkDialog.mPanel.reload()
                    dialog.element?.dismiss()
                }
            }
            else -> throw IllegalArgumentException("no list callback of kind $kind")
        }
    }
}
