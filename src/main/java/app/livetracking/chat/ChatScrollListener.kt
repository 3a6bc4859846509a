/*
 * Loads older chat messages and reacts to the keyboard and the unread-messages FAB on each scroll
 * of a chat RecyclerView. The layout manager's type is checked once at construction: it fixes the
 * prefetch threshold and the readers of the first and last visible positions, and any other type
 * throws. Each onScrolled call first updates the paging counters and may ask pageLoader for the
 * next page. It then compares the window's visible bottom with the value kept in the activity, and
 * last it may hide the FAB. The activity's pendingScrollPosition and defaultColor are read and
 * then overwritten, so the next call sees this call's values.
 */
package app.livetracking.chat

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.views.hideViewWithCallback
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity

/**
 * [RecyclerView.OnScrollListener] that loads older messages, keeps the last message
 * visible when the keyboard opens and hides the "unread messages" FAB.
 */
class ChatScrollListener(
    private val activity: LiveTrackingChatActivity,
    private val layoutManager: RecyclerView.LayoutManager,
    private val pageLoader: (page: Int, total: Int, view: RecyclerView) -> Boolean
) : RecyclerView.OnScrollListener() {

    /**
     * The next page is requested when the first visible item is this close to the top: 5 rows, so
     * a 3-span grid gives 15 items.
     */
    private val visibleThreshold: Int = when (layoutManager) {
        is GridLayoutManager -> 5 * layoutManager.spanCount
        is StaggeredGridLayoutManager -> 5 * layoutManager.spanCount
        else -> 5
    }

    private val firstVisibleProvider: () -> Int = when {
        layoutManager is LinearLayoutManager -> layoutManager::findFirstVisibleItemPosition
        layoutManager is GridLayoutManager -> layoutManager::findFirstVisibleItemPosition
        // A staggered grid reports one position per span, and span 0's position is taken as the
        // first visible item.
        layoutManager is StaggeredGridLayoutManager -> {
            { layoutManager.findFirstVisibleItemPositions(null)[0] }
        }
        else -> throw IllegalArgumentException("Unsupported RecyclerView LayoutManager ${layoutManager::class}")
    }
    private val lastVisibleProvider: () -> Int = when {
        layoutManager is LinearLayoutManager -> layoutManager::findLastVisibleItemPosition
        layoutManager is GridLayoutManager -> layoutManager::findLastVisibleItemPosition
        layoutManager is StaggeredGridLayoutManager -> {
            {
                // The position of the last span is taken as the last visible item.
                layoutManager.findLastVisibleItemPositions(null)
                    .last()
            }
        }
        else -> throw IllegalArgumentException("Unsupported RecyclerView LayoutManager ${layoutManager::class}")
    }

    /** Adapter position of the last visible item (list headers included). */
    fun lastVisibleItem(): Int = lastVisibleProvider()

    /**
     * Pages requested so far; the next request passes pageCount + 1.
     */
    var pageCount = 0
    /**
     * Item count at the end of the last load; a larger count means the pending page has arrived.
     */
    var lastItemCount = 0
    /**
     * True while a requested page has not arrived yet; it starts true, so nothing is requested
     * until the first items are counted.
     */
    var loadingPending = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount

        // When the list shrinks the baseline is lowered, so that later growth is still noticed.
        if (totalItemCount < lastItemCount) {
            this.lastItemCount = totalItemCount
            // An emptied list puts paging back to its starting state.
            if (totalItemCount == 0) {
                loadingPending = true
                lastItemCount = 0
                pageCount = 0
            }
        }
        if (loadingPending) {
            // A pending load counts as finished once the count grows past the baseline, e.g. 20
            // items becoming 28 clears the flag and stores 28.
            if (totalItemCount > lastItemCount) {
                loadingPending = false
                lastItemCount = totalItemCount
            }
        }

        // Requests only with no load pending and the first visible position within the threshold
        // of the top, e.g. position 3 with threshold 5 gives -2. pageLoader runs only when both
        // hold, and its result says whether a load started.
        if (!loadingPending
            && firstVisibleProvider.invoke() - visibleThreshold < 0
            && pageLoader.invoke(pageCount + 1, totalItemCount, recyclerView)
        ) {
            // Counted only for started loads, so a refused request is tried again on the next
            // scroll.
            loadingPending = true
            pageCount++
        }

        // when keyboard is shown we need to scroll for one last item
        val r = Rect()
        activity.contentView.getWindowVisibleDisplayFrame(r)
        // The window counts as shrunk when its bottom changed and fell below 80% of the stored
        // value, e.g. 1600 to 1000, which is below 1280.
        if (activity.defaultColor != r.bottom && (r.bottom.toFloat()) < activity.defaultColor * 0.8f) {
            // check if need scroll
            if (activity.pendingScrollPosition == activity.rvAdapter.itemCount - 1) {
                // A follow-up is posted only if the item that was last visible before was the
                // adapter's last item.
                activity.recyclerView.postDelayed(ChatUiRunnable(activity, 2), 0)
            }
        }
        activity.pendingScrollPosition = lastVisibleProvider()
        activity.defaultColor = r.bottom

        // check if the fab for unread message should be hidden
        if (activity.unreadScrollFab.visibility == View.VISIBLE && dy > 0) {
            // Header rows are subtracted so the position counts only messages. The FAB hides when
            // scrolling down once that count reaches lastMessageCount.
            if (lastVisibleProvider() - activity.rvAdapter.headers.size >= activity.lastMessageCount) {
                activity.unreadScrollFab.hideViewWithCallback(null)
            }
        }
    }
}
