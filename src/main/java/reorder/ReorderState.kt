package reorder

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.ReorderableLazyListState
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * One step of a drag in a reorderable list: the item at list index [from] moves to index [to].
 */
data class ItemMove(val from: Int, val to: Int)

/**
 * Drag-to-reorder state of a list: the [listState] the list is shown with and the reorderable
 * library's [state] that drives its drags (the list and its items need both).
 */
class ReorderState(
    val listState: LazyListState,
    val state: ReorderableLazyListState,
)

/**
 * Drag-to-reorder state of the list shown with [listState]; every step of a drag is handed to
 * [onMove] as an [ItemMove] of list indexes.
 */
@Composable
fun rememberReorderState(
    listState: LazyListState,
    onMove: (ItemMove) -> Unit,
): ReorderState {
    val state = rememberReorderableLazyListState(listState) { from, to ->
        onMove(ItemMove(from.index, to.index))
    }
    return remember(listState, state) { ReorderState(listState, state) }
}

/**
 * Drag-to-reorder state of the list shown with [listState], handing each step to [onMove] with the
 * library's item infos (the form the library itself takes).
 */
@Composable
fun rememberReorderState(
    listState: LazyListState,
    onMove: suspend CoroutineScope.(from: LazyListItemInfo, to: LazyListItemInfo) -> Unit,
): ReorderableLazyListState =
    rememberReorderableLazyListState(listState, onMove = onMove)
