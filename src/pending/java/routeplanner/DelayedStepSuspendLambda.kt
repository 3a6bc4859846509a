package routeplanner

import androidx.compose.foundation.lazy.LazyListState as ItemState
import scrolling.ScrollPriority
import app.picker.BackgroundWorker

/**
 * Scrolls [pageState] in the way selected by [returnOffsetTop].
 */
class DelayedStepSuspendLambda(
    private val pageState: ItemState,
    private val returnOffsetTop: Int,
) {

    suspend fun run() {
        // Each value selects one step. Any value outside 0–6, including a negative one, scrolls to
        // the previous item.
        when (returnOffsetTop) {
            0 -> pageState.scrollToItem(0, Int.MIN_VALUE)
            1 -> pageState.scroll(ScrollPriority.Default, BackgroundWorker(2, 6, null))
            2 -> pageState.scrollToItem(0, 0)
            3, 4, 5 -> {
                when (returnOffsetTop) {
                    3 -> pageState.scrollToItem(0, 0)
                    // move to the next item
                    4 -> try {
                        // Near either end of the list, moveTo can throw for index + 1 or index -
                        // 1. The catch drops the step, so the page stays where it is.
                        pageState.animateScrollToItem(pageState.firstVisibleItemIndex + 1, 0)
                    } catch (e: IllegalArgumentException) {
                        // an invalid index is ignored
                    }
                    // move to the previous item
                    5 -> try {
                        pageState.animateScrollToItem(pageState.firstVisibleItemIndex - 1, 0)
                    } catch (e: IllegalArgumentException) {
                        // an invalid index is ignored
                    }
                }
            }
            // scroll to the next item
            6 -> pageState.scrollToItem(pageState.firstVisibleItemIndex + 1, 0)
            // scroll to the previous item
            else -> pageState.scrollToItem(pageState.firstVisibleItemIndex - 1,
                0)
        }
    }
}
