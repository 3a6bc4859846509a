package app.action

import app.chart.track.TrackWaypointsFragment
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import weltatra.android.locus.R

/**
 * Rebuilds the waypoints screen's floating action menu (ActionDispatcher case 19, after a waypoint
 * was added to the track): the same setup that createDialog2 runs on the menu of its layout, so
 * the menu's enabled state follows the track again.
 */
internal fun TrackWaypointsFragment.wrapMenu() {
    val fam = flContainer.findViewById<FloatingActionMenu>(R.id.fam) ?: return
    setupMenu(fam)
}
