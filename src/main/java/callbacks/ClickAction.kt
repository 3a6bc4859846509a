package callbacks

import app.listing.ListItemParams
import com.dradenia.locus.settings.values.PrefTrackRecNewName
import kotlin.math.max
import kotlin.math.min

/**
 * Item callback of a list dialog; [kind] picks the use and [target] is its owner.
 *
 * - 9: the "insert" list of the track name pattern editor ([PrefTrackRecNewName.PrefFragment]):
 *   the picked item's value is a placeholder token ("{city}", "{dist}", ...) that goes into the
 *   pattern field at the cursor, replacing the selected text if there is any.
 */
class ClickAction(
    val target: Any,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        when (kind) {
            9 -> {
                val fragment = target as PrefTrackRecNewName.PrefFragment
                val token = (item as? ListItemParams)?.value as? String ?: return
                val edit = fragment.itlFormatBase.editText ?: return
                // without a cursor (-1) the token is appended at the end
                val text = edit.text
                val start = if (edit.selectionStart < 0) text.length else edit.selectionStart
                val end = if (edit.selectionEnd < 0) text.length else edit.selectionEnd
                val from = min(start, end)
                text.replace(from, max(start, end), token)
                edit.setSelection(from + token.length)
            }
        }
    }
}
