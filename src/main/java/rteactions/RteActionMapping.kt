package rteactions

import locus.api.objects.extra.PointRteAction

/**
 * The case numbers of the route planner's tap filter (routeplanner.MapSelectionHandler kind 0),
 * indexed by [PointRteAction] ordinal: 1 to 3 mark the route actions whose points are dropped
 * from the tap candidates, 0 every other action.
 */
object RteActionMapping {

    // from its callers: the dropped actions are the route's points that carry no instruction
    // (NO_MANEUVER, NO_MANEUVER_NAME_CHANGE, ENTER_STATE; the no-turn set of LocusUtils.isValidManeuver
    // without UNDEFINED, which a plain point has, and PASS_PLACE, which RouteActionUtils.isRoutePoint
    // then counts as a route point).
    @JvmField
    val CASES: IntArray = IntArray(PointRteAction.values().size).also {
        it[PointRteAction.NO_MANEUVER.ordinal] = 1
        it[PointRteAction.NO_MANEUVER_NAME_CHANGE.ordinal] = 2
        it[PointRteAction.ENTER_STATE.ordinal] = 3
    }
}
