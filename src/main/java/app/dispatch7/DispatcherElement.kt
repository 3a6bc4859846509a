package app.dispatch7

import app.callbacks2.ActionDispatcher
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import java.io.File

/**
 * Row click listener of ExternalMapsFragment's list (built there as `DispatcherElement(fragment, 0)`).
 *
 * Kind 0: a click on a map folder or map file row (its payload is the File) asks whether to remove
 * that record, through the fragment's delete dialog (ActionDispatcher case 14,
 * "clickDeleteRecord"). Header rows carry no File and are ignored.
 */
class DispatcherElement(
    private val fragment: ExternalMapsFragment,
    private val kind: Int,
) : ItemClickListener {

    override fun onItemClick(listItemAdapter: ListItemAdapter?, item: ListItemParams, position: Int) {
        when (kind) {
            0 -> {
                val file = item.payload as? File ?: return
                ActionDispatcher(14, fragment, file).invoke(item)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
