/*
 * Shows the current point's geocache trackables as a list in a dialog that is fullscreen by
 * default. The trackables are sorted by MapSortComparator(11) and mapped to ListItemParams
 * carrying the trackable as payload. ListBuilder turns the list into a RecyclerView, which becomes
 * the dialog's content.
 */
package app.geocache5

import android.app.Dialog
import android.os.Bundle
import app.callbacks3.CaseDispatcher
import app.ui4.AnalyticsParams
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.listing.ListBuilder
import app.listing.ListItemParams
import weltatra.android.locus.R
import sorting.MapSortComparator
import strings.hasText as isValid
import app.views.observeVisibility

class GeocacheTrackablesFragment : GeocachePointFragment() {

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // The parent's onAttach throws when gcData is null, so it was non-null at attach time.
        val gcData = pt.gcData!!

        val listItems = gcData.trackables.sortedWith(MapSortComparator(11))
            .mapIndexed { index, trackable ->
                ListItemParams(index.toLong()).apply {
                    setTitle(trackable.b)
                    // Trims leading and trailing characters up to and including space, control
                    // characters among them, so "\t abc\n" becomes "abc".
                    setSubtitle(trackable.E0.trim { it <= ' ' })
                    // extra therefore holds either a String or an Int drawable resource.
                    extra = if (trackable.c.isValid()) trackable.c else R.drawable.ic_gc_item_trackable
                    payload = trackable
                }
            }

        val list = ListBuilder(requireContext(), CaseDispatcher(29, this, listItems)).createRecyclerView()
        list.observeVisibility(false)

        return DialogBuilder(requireContext(), true).apply {
            setTitle(R.string.trackables, null)
            contentView = list
        }.create(true)
    }

    override fun getDisplayStyleDefault() = DisplayMode.FULLSCREEN

    override fun getState() = AnalyticsParams(
        "GC items",
        "GcItemsFragment",
        null,
        null
    )
}
