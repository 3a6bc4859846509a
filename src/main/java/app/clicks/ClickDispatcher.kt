package app.clicks

import android.view.View
import altitude.LocationTracker
import app.chart.track.TrackWaypointsFragment
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.locus.util2.LocusUtils
import app.values.Unit2
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Click listener of a floating action menu, by [kind]:
 * 18 - the waypoints screen of a track ([target] the TrackWaypointsFragment, [view] its menu):
 * item 0 creates a new waypoint at the current location and opens it in the point editor (the
 * result comes back under request code 12421), 1 picks a stored point and adds a copy of it, 2
 * picks a stored point and moves it into the track. The menu collapses after any choice.
 */
internal class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val view: Any,
) : (View, Int) -> Unit {

    override fun invoke(clicked: View, index: Int) {
        when (kind) {
            18 -> {
                val fragment = target as TrackWaypointsFragment
                val menu = view as FloatingActionMenu
                when (index) {
                    0 -> {
                        val point = Point(ResourceUtils.getStringRes(R.string.point), LocationTracker.getLastLocation(true))
                        // the new point belongs to this track
                        point.u(fragment.track)
                        LocusUtils.getDataStore().openPoint(
                            fragment.requireActivity() as BaseDrawerActivity, point, 12421, "edit"
                        )
                    }
                    // PointCallback 0 adds the picked point as it is (a copy)
                    1 -> fragment.openFileLauncher.launch(Unit2.INSTANCE)
                    // PointCallback 1 removes the picked point from its place first (a move)
                    2 -> fragment.saveFileLauncher.launch(Unit2.INSTANCE)
                }
                menu.animateItems(false)
            }

            else -> throw IllegalArgumentException("ClickDispatcher, unknown kind: $kind")
        }
    }
}
