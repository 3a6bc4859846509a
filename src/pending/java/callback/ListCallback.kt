package callback

import android.widget.EditText
import app.dialog.AppDialog
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.ListItemParams
import kotlin.jvm.internal.Ref

/**
 * Configures a [ListBuilder] of a list dialog. The kind selects the list:
 * 8 is the list of special tags of the quick bookmark URL: the items are shown in the standard
 * mode and a tapped item's title (the tag, e.g. "{mapLat}") replaces the selected text of the
 * edit text, or is inserted at the cursor (at the start when the field has no selection), then
 * the dialog held by the reference is dismissed.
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
            else -> throw IllegalArgumentException("no list callback of kind $kind")
        }
    }
}
