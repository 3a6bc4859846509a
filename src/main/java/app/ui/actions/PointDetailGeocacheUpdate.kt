package app.ui.actions

import app.geo.intent.WaypointActions
import app.geocache6.OnGeocacheUpdated
import app.helpers.AppHelpers
import config.ConfigFactory
import locus.api.objects.geoData.Point

/*
 * The names under which PointDetailViewModel.onEvent(OnGeocacheUpdated) takes a geocache that was
 * updated elsewhere (refreshed from the server, or edited) into the geocache the detail shows.
 */

/**
 * True when the update comes from an edit of the geocache rather than from a refresh of its data.
 * From its callers: the view model keeps the user's own geocaching data (`!isEditMode`) when the
 * update is a refresh; an update that replaces the logs is the refresh of the whole listing, any
 * other one is an edit that carries the user's data itself.
 */
val OnGeocacheUpdated.isEditMode: Boolean
    get() = !replaceLogs

/**
 * Merges the updated geocache [updated] into the shown point [current] and returns the point the
 * detail shows from now on, or null when nothing is shown.
 *
 * From its callers (PointDetailViewModel: "try to find newly created point which could be used",
 * the result is selected again with onPointSelected): [updated] takes [current]'s identity and the
 * data that the update lacks ([WaypointActions.mergePointWithDefaults], logs merged, with
 * [keepUserData] as its isGcKeepUserData); when [current] is stored in the points database
 * ([itemType] 1, the waypoints table's type number, as ContentHolder2.type gives it), the merged point is
 * written there as well, as refreshPoint stores a changed point (the first-commit twin
 * PointScreenViewModel writes the merged point before it selects it again).
 */
internal fun AppHelpers.recalculateRoute(current: Point?, updated: Point, keepUserData: Boolean, itemType: Int): Point? {
    if (current == null) {
        return null
    }
    WaypointActions.mergePointWithDefaults(updated, current, keepUserData, true)
    if (itemType == 1 && ConfigFactory.isInDatabase(updated)) {
        ConfigFactory.getPointsDatabase().updatePoint(updated, null, false, true)
    }
    return updated
}
