package routeplanner

import collectors.IdsCollector
import flows.distinct
import androidx.compose.foundation.lazy.LazyListState as ItemState
import snapshots.DragSnapshot
import state.MutableState
import state.observe

/**
 * Keeps the ids of the listed items in [changedIds].
 */
class SelectedIdsSuspendLambda(
    private val listState: ItemState,
    private val allIds: MutableState<List<TimestampedValue>>,
    private val changedIds: MutableState<List<Long>>,
    private val action: Int,
) {
    suspend fun run() {
        when (action) {
            // The ids are the timestamp values of the items. They are replaced only after the
            // check, so the next run compares against this snapshot.
            0 -> {
                // first item whose id is not among the stored ids
                val lastDragItemPos = allIds.value.indexOfFirst {
                    !changedIds.value.contains(it.timestamp)
                }
                // if found at the beginning/end, scroll to it
                if (lastDragItemPos != -1 &&
                    (lastDragItemPos == 0 || lastDragItemPos == allIds.value.lastIndex)) {
                    // For example, with 5 items, a first match at index 0 or 4 scrolls there, and
                    // a match at index 2 does not scroll.
                    listState.animateScrollToItem(lastDragItemPos, 0)
                }
                // store the ids of all current items
                changedIds.value = allIds.value.map { it.timestamp }
            }
            // collect the distinct observed values into changedIds
            else -> distinct(observe(DragSnapshot(11, listState, allIds)))
                .collect(IdsCollector(3, changedIds))
        }
    }
}
