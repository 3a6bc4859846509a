package app.lambdas

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import app.track.Warning
import bridemex.BrideMexFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Scroll effects of lists, launched as composition effects. Cases:
 * - 25: the track-warnings sheet ([fragment]): brings the selected warning ([selected], the view
 *   model's uiState) into view in [listState]. The list shows the view model's filteredItems; a
 *   selection that is not among them scrolls nowhere.
 *
 * [continuation] is the slot of the compiled form (null when the effect is created).
 */
class ScrollEffectLambda(
    private val fragment: BrideMexFragment,
    private val selected: State<*>,
    private val listState: LazyListState,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val case: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (case) {
            25 -> {
                val warning = selected.value as Warning? ?: return
                val index = fragment.getViewModel().filteredItems.indexOfFirst { it.second === warning }
                if (index >= 0) {
                    listState.animateScrollToItem(index)
                }
            }
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
