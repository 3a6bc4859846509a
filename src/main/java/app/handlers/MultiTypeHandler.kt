package app.handlers

import addmaps.BackgroundTask
import app.geocaching2.GeocachingUtils
import app.listing.ItemLongClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.progress.ProgressDialogFragment
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import locus.api.android.features.geocaching.fieldNotes.FieldNote

/**
 * Handlers built with a case number and what their site hands in. [kind] selects the handler:
 *
 * - 29: long click on a field note of the logs manager (FieldNoteAdapter: [first] the adapter,
 *   [second] the LogsManagerFragment). Opens the geocache of the note: the points stored under
 *   its cache code are looked up behind a progress dialog (addmaps.BackgroundTask mode 4), which
 *   opens the single point, offers a list when there are several, or tells that none is stored.
 */
class MultiTypeHandler(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : ItemLongClickListener {

    override fun onItemLongClick(listItemAdapter: ListItemAdapter, item: ListItemParams, position: Int) {
        when (kind) {
            29 -> {
                val fragment = second as LogsManagerFragment
                val note = item.payload as FieldNote
                val dialog = ProgressDialogFragment()
                dialog.setProgressSource(BackgroundTask(4, note, fragment))
                GeocachingUtils.showFragment(fragment.requireActivity(), dialog, "DIALOG_TAG_SHOW_CACHES")
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
