package app.store.ui2

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of a store screen's list ([kind] 0, the only one): once the user scrolls to
 * within a few rows of the end of the items shown, the footer's progress bar shows that more
 * items are on their way; [StoreFragmentBase.onNewDataLoaded] hides it again when they arrive.
 * It shows once per loaded page: only after the list has grown since it last showed.
 */
class ImageTint(
    private val content: StoreFragmentBase,
    private val layoutManager: RecyclerView.LayoutManager,
    private val kind: Int
) : RecyclerView.OnScrollListener() {

    // rows before the end that count as "at the end"
    private val visibleThreshold = 5

    // item count at the moment the progress bar last showed
    private var shownForCount = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                val total = layoutManager.itemCount
                if (total == 0 || total == shownForCount) {
                    return
                }
                val lastVisible = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                    ?: (layoutManager.childCount - 1)
                if (lastVisible + visibleThreshold >= total) {
                    shownForCount = total
                    (content.pendingDisableIntent as? ProgressBar)?.visibility = View.VISIBLE
                }
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
