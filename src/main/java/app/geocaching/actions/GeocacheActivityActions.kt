package app.geocaching.actions

import android.app.Activity
import app.dialog.BaseDrawerActivity
import app.geocache4.GeocacheUtils
import locus.api.objects.geoData.Point

/**
 * Opens the log of the geocache [point] from this activity: log [type] 3 opens the log screen
 * directly, the others wait for the online-log setting first ([GeocacheUtils.openLogGeocache]).
 * [fieldNoteId] is the field note to log, or -1 for none.
 */
fun Activity.openLogGeocache(point: Point, type: Int, fieldNoteId: Long) {
    GeocacheUtils.openLogGeocache(this, point, type, fieldNoteId)
}

/** Shows the menu that adds a new waypoint to the geocache [point] ([GeocacheUtils.showAddWaypointMenu]). */
fun BaseDrawerActivity.showAddWaypointMenu(point: Point) {
    GeocacheUtils.showAddWaypointMenu(this, point)
}

/**
 * Shows the waypoints of the geocache [point] in their own screen; a point that is no geocache
 * only gets a warning ([GeocacheUtils.showPointFragment]).
 */
fun BaseDrawerActivity.showWaypoints(point: Point) {
    GeocacheUtils.showPointFragment(this, point)
}
