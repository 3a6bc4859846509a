package routeplanner

import app.draw2.EndpointType
import app.draw2.MapSelection
import app.draw2.MapSelectionContent
import kotlinx.coroutines.flow.MutableStateFlow
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

/**
 * Members of [RoutePlannerViewModel] and of the map selection that the location picker of the
 * planner ([RoutePlannerDispatcher] kind 0) calls.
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

/**
 * The selection's points (active points and midpoints, with their removal), as the location
 * picker reads them: the selection's [MapSelection.items].
 */
val MapSelection.points: MapSelectionContent
    get() = items

/**
 * Adds a visible labelled point at [position] with [pointData] (the point's icon), [label] and
 * [description]: [MapSelection.addLabeledPoint], as the location picker adds a picked point.
 */
fun MapSelection.addPointWithData(
    position: EndpointType,
    location: Location,
    pointData: String,
    label: String,
    description: String
) {
    addLabeledPoint(position, location, pointData, label, description)
}
