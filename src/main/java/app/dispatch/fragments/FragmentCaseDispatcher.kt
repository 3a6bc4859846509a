package app.dispatch.fragments

import app.context.IntentHelper
import app.geocache5.GeocacheTrackablesFragment
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import locus.api.objects.geocaching.GeocachingTrackable

/**
 * Row click handlers of fragments' lists, one class for several fragments; [caseId] picks the
 * fragment and what a click does there.
 *
 * @property fragment the fragment whose list was clicked
 */
class FragmentCaseDispatcher(
    val fragment: Any?,
    val caseId: Int,
) : ItemClickListener {

    override fun onItemClick(adapter: ListItemAdapter?, item: ListItemParams, position: Int) {
        when (caseId) {
            23 -> {
                // a trackable of the cache (GeocacheTrackablesFragment builds each row with the
                // trackable as payload): its details page, the address the trackable carries,
                // opens in the app that views it; a trackable without one does nothing
                val trackables = fragment as GeocacheTrackablesFragment
                val trackable = item.payload as? GeocachingTrackable ?: return
                if (trackable.d.isNotBlank()) {
                    IntentHelper.viewUri(trackables.requireContext(), trackable.d)
                }
            }
            else -> throw IllegalStateException("case $caseId not written")
        }
    }
}
