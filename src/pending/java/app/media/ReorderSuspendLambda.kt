/*
 * Applies drag-to-reorder results to route planner points, custom locations, location setting
 * entries and geocache log sections. The list handlers read the dragged and target entries from
 * two ColorUtils values and look up their positions. They then remove the target entry, reinsert
 * it at the dragged entry's position, and write the new order back to preferences. The route
 * planner handler works on a map of point states and a pending delta instead, while setFloatValue
 * passes a position to a holder only when it is a number.
 */
package app.media

import app.coroutines7.ValueHolder
import app.coroutines7.ValueProvider
import app.dashboard.items.GeocacheLogsScreen
import app.dashboard.items.ItemOrderComparator
import app.dashboard.items.PrefsHolder
import app.dashboard.items.TrackScreenSectionsFragment
import app.datepicker.DateFilter
import app.getlocation.LocationPreferences
import app.location.settings.LocationSettingsFragment
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import locus.api.objects.extra.Location
import routeplanner.SelectionPointItem

/**
 * Reorder handlers; each one takes the item found at the target index and
 * inserts it at the index of the dragged item.
 */
class ReorderSuspendLambda {
    fun combine(flows: Array<Location>, locations: List<Any?>, pref: DateFilter): Triple<Array<Location>, List<Any?>, DateFilter> {
        return Triple(flows, locations, pref)
    }
    suspend fun moveRoutePlannerPoint(
        getFrom: ReorderWithHoldToDragAdapter.ColorUtils,
        coordinates: ReorderWithHoldToDragAdapter.ColorUtils,
        activity: RoutePlannerActivity
    ) {
        val viewModel = activity.getViewModel()
        // The cast throws ClassCastException unless the dragged value is a Long.
        val selectedPointId = getFrom.value as Long
        val fromPosition = getFrom.index
        val toPosition = coordinates.index
        val points = viewModel.items.value
        // The point counts as selected when its id equals the timestamp of any SelectionPointItem
        // in the current items.
        val isSelected =
            points.mapNotNull { (it as? SelectionPointItem)?.timestamp }.contains(selectedPointId)
        val pointStates = viewModel.pointStates
        if (isSelected) {
            // When the target already has a state, that state moves to the source position and
            // nothing else changes, so no pending delta is recorded.
            if (toPosition in pointStates.value.keys) {
                val states = pointStates.value.toMutableMap()
                val fromState = states.remove(toPosition)!!
                states[fromPosition] = fromState
                pointStates.value = states
                return
            }
            val delta = toPosition - fromPosition
            // Locking pendingRemoval keeps the read and the write of the delta together, so
            // concurrent moves do not lose an update. For example, a stored delta of 2 and a drag
            // from 3 to 5 store 4.
            synchronized(viewModel.pendingRemoval) {
                // With no pending value the delta starts from 0.
                val pendingDelta = viewModel.pendingRemoval.value?.second?.toInt() ?: 0
                viewModel.pendingRemoval.value = Pair(
                    selectedPointId,
                    pendingDelta + delta
                )
            }
        } else {
            val states = pointStates.value.toMutableMap()
            // This throws if the source position has no state.
            val fromState = states.remove(fromPosition)!!
            // An occupied target swaps its state into the source position.
            if (toPosition in states) {
                val toState = states.remove(toPosition)!!
                states[fromPosition] = toState
            }
            states[toPosition] = fromState
            // A new map is assigned instead of changing the old one in place.
            pointStates.value = states
        }
    }

    suspend fun moveCustomLocation(
        getFrom: ReorderWithHoldToDragAdapter.ColorUtils,
        coordinates: ReorderWithHoldToDragAdapter.ColorUtils
    ) {
        val fromId = getFrom.value.toString()
        val toId = coordinates.value.toString()
        val current = ArrayList(LocationPreferences.loadCustomLocations())
        val fromIndex = current.indexOfFirst { it.id == fromId }
        val toIndex = current.indexOfFirst { it.id == toId }
        // For [A,B,C], dragging A onto C gives [C,A,B]. A missing id makes indexOfFirst return -1,
        // and then removeAt throws.
        val moved = current.removeAt(toIndex)
        current.add(fromIndex, moved)
        LocationPreferences.saveCustomLocations(current)
    }

    suspend fun moveLocationSetting(
        getFrom: ReorderWithHoldToDragAdapter.ColorUtils,
        coordinates: ReorderWithHoldToDragAdapter.ColorUtils,
        fragment: LocationSettingsFragment
    ) {
        // The fragment is told of the change before the new order is saved.
        fragment.onOrderChanged()

        val fromItem = getFrom.value.toString()
        val toItem = coordinates.value.toString()

        val orderedList = LocationPreferences.locationsPref.value.getValues().toMutableList()

        val fromPosition = orderedList.indexOfFirst { it == fromItem }
        val toPosition = orderedList.indexOfFirst { it == toItem }

        val item = orderedList.removeAt(toPosition)
        orderedList.add(fromPosition, item)

        LocationPreferences.locationsPref.value.setValues(orderedList)

    }

    suspend fun setFloatValue(packet: ValueHolder,  fromScreenPx : ValueProvider, value: Any?) {
        val f = fromScreenPx.positionOf(value)
        // NaN positions are ignored, so the holder keeps its last position.
        if (!f.isNaN()) {
            packet.dragTo(f)
        }
    }


    suspend fun moveGeocacheLog(
        getFrom: ReorderWithHoldToDragAdapter.ColorUtils,
        coordinates: ReorderWithHoldToDragAdapter.ColorUtils,
        fragment: TrackScreenSectionsFragment,
    ) {
        val activity = fragment.viewModel.value

        val fromItem = getFrom.value.toString()
        val toItem = coordinates.value.toString()

        val orderedList =
            ArrayList(GeocacheLogsScreen.entries.sortedWith(ItemOrderComparator(1)))

        val fromPosition = orderedList.indexOfFirst { it.name == fromItem }
        val toPosition = orderedList.indexOfFirst { it.name == toItem }

        val item = orderedList.removeAt(toPosition)
        orderedList.add(fromPosition, item)

        // The order is saved as entry names, not as the entries themselves.
        PrefsHolder.prefs.value.setValues(orderedList.map { it.name })
    }
}
