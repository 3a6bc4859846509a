package app.activity

import android.widget.TextView
import app.listing.ItemCheckListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.lorlevik.segments.UpdatesDialogFragment

/**
 * A pair of values told apart by [kind]; some kinds are also a list's check listener.
 *
 * - Kind 19: one entry of a linked undo/redo stack, [first] the entry below it (or null) and
 *   [second] the stored value.
 * - Kind 29: check listener of the segment updates list of [UpdatesDialogFragment]: [first] is the
 *   list whose rows the adapter toggles (the adapter may hold a copy of the list, but the row
 *   objects are the same) and [second] the header label; every toggle recounts the checked
 *   updates and their size into the label.
 */
class TaggedPair(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : ItemCheckListener {

    override fun onItemCheck(listItemAdapter: ListItemAdapter?, item: ListItemParams?, position: Int) {
        check(kind == 29) { "TaggedPair of kind $kind is not a check listener" }
        @Suppress("UNCHECKED_CAST")
        UpdatesDialogFragment.showUpdateStats(first as ArrayList<ListItemParams>, second as TextView)
    }
}
