package routeplanner

import app.chart.SelectedLocation
import app.overlay.RepaintReason
import app.point.SelectionItemFragment
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import locus.api.objects.geoData.Track

/**
 * What the track overview of a route segment (trackview.TrackOverview in the selection sheet's
 * segment panel, [RoutePlannerComposeContent]) does with a place picked on its chart: the planner
 * map marks that point on the segment's track, and clears the mark when the pick is cleared.
 *
 * Kind 0 is the only one that a site builds (RoutePlannerComposeContent case 1).
 */
// from its callers: built with the segment's track, the sheet and the planner activity, and handed
// to the overview as its Function1; the segment's track item is the one the sheet's panel reads
// (the planner's map selection, MapSelectionContent), and TrackItem.setSelected marks a track point
// and repaints the map, as the track editor does for a picked point.
class TrackActionHandler(
    @JvmField val kind: Int,
    @JvmField val track: Track,
    fragment: SelectionItemFragment,
    @JvmField val activity: RoutePlannerActivity,
) : (SelectedLocation?) -> Unit {

    override fun invoke(selection: SelectedLocation?) {
        val items = activity.getViewModel().mapController.getMapSelection().items
        val trackItem = items.findTrackById(track.id) ?: return
        trackItem.setSelected(selection != null, selection?.index ?: -1, RepaintReason.MAP_REPAINT)
    }
}
