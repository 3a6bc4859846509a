package routeplanner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.point.SelectionItemFragment
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import locus.api.objects.geoData.Track
import selectionPoint.SelectionPointListener

/**
 * The track overview of a route segment in the selection sheet's segment panel, as
 * SelectionItemFragment.showSegmentPanel shows it in the panel's chart container: the content of
 * [RoutePlannerComposeContent] case 0 (the app theme around case 1, the overview with its
 * actions), run in the calling composition.
 *
 * [activity] is the sheet's host, a [SelectionPointListener] (the sheet shows the segment panel
 * only then); the panel is shown in the route planner, and the sheet casts its activity to
 * [RoutePlannerActivity] before it builds the panel.
 */
@Composable
fun RoutePlannerComposeContent(track: Track, fragment: SelectionItemFragment, activity: SelectionPointListener) {
    RoutePlannerComposeContent(track, fragment, activity as RoutePlannerActivity, 0)
        .invoke(currentComposer, 0)
}
