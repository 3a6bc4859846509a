package routeplanner

import kotlinx.coroutines.flow.MutableStateFlow
import locus.api.objects.geoData.Point

/**
 * Members of [RoutePlannerViewModel] that the location picker of the planner
 * ([RoutePlannerDispatcher] kind 0) calls.
 */

/**
 * The slot of the planner's items that a picked location is meant for: the index that the
 * planner's row stored in [RoutePlannerViewModel.pendingSelection] before it opened the location
 * picker (RoutePlannerStateAction kind 0). [PendingSlot.value] is null while no row waits.
 */
val RoutePlannerViewModel.defaultFlags: PendingSlot
    get() = PendingSlot(pendingSelection)

/** The pending slot of the planner's items, read as an index. */
class PendingSlot(private val flow: MutableStateFlow<Any?>) {

    /** Index of the row that waits for a location, or null when none waits. */
    val value: Int?
        get() = flow.value as? Int
}

/**
 * Puts [point] at the end of a plan that has no point yet, for the end row of the plan (the
 * pending slot 1, after the start row that waits for a location): the empty row that stood at
 * the pending slot gives its place to the point, so the point follows the start row instead of
 * being listed after both rows.
 */
fun RoutePlannerViewModel.addPointAtEnd(point: Point) {
    val slot = defaultFlags.value
    if (slot != null) {
        val map = pointStates.value.toMutableMap()
        if (map[slot] is EmptyField) {
            map.remove(slot)
            pointStates.value = map
        }
    }
    locationState.mapSelection.addPointAtEnd(point.location)
}
