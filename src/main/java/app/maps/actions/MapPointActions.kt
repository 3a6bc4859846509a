package app.maps.actions

import animation.MoveToLocationAction
import app.context.AppContextHolder
import app.geo.intent.PointUtils
import app.locus.util2.LocusUtils
import app.map.action.QueueMode
import app.ui.actions.PointDetailsAction
import app.ui.actions.PointDetailsUi
import locus.api.objects.geoData.Point

/**
 * Shows single points on the map for screens that hand one over (the live-tracking chat's shared
 * waypoints and users): the point goes into the map's point layers, the camera moves to it, and
 * on request the point is tapped, so its detail opens as after a tap on the map.
 */
object MapPointActions {

    /** [displayPoint] flag: put the point on the map ([PointUtils.updatePointInMap]). */
    const val SHOW = 1

    /** [displayPoint] flag: move the camera to the point. */
    const val CENTER = 2

    /**
     * Shows [point] on the map.
     *
     * @param what [SHOW] and/or [CENTER]
     * @param point point to show
     * @param tap true: open the point's detail afterwards, as a tap on it does (MapTapListener)
     */
    @JvmStatic
    fun displayPoint(what: Int, point: Point, tap: Boolean) {
        if (what and SHOW != 0) {
            PointUtils.updatePointInMap(point, false)
        }
        if (what and CENTER != 0) {
            LocusUtils.getMapState().enqueueAction(
                MoveToLocationAction(point.location, null, null, 6),
                QueueMode.FORCE_CLEAR_QUEUE
            )
        }
        if (tap) {
            // the map screen opens the detail over the map; without it there is nothing to tap
            val activity = AppContextHolder.fallbackActivity ?: return
            PointDetailsUi.showPoint(activity, point, PointDetailsAction.NOTHING)
        }
    }

    /**
     * Moves the camera to [point] without putting it on the map.
     *
     * @param tap true: open the point's detail afterwards
     */
    @JvmStatic
    fun centerOnPoint(point: Point, tap: Boolean) {
        displayPoint(CENTER, point, tap)
    }
}
