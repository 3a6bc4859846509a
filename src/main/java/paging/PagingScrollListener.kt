package paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.poi.folder.PoiFolderDetailFragment

/**
 * Endless scrolling of a paged list: once the user scrolls to within a few rows of the end and
 * the previous page has arrived, the next page is requested. For the POI folder list (the only
 * [kind], 1) the next page is loaded with the current search text, keeping the items already
 * shown (fillList(text, hideSearch = false, reload = false)), as the older POI list's endless
 * scroll listener did.
 *
 * A page counts as arrived when the adapter's item count grows; a page that adds nothing leaves
 * the listener waiting, so the end of the data stops the requests. A shrinking count (the list was
 * reloaded) starts the paging over.
 */
class PagingScrollListener(
    private val fragment: PoiFolderDetailFragment,
    private val layoutManager: RecyclerView.LayoutManager?,
    private val kind: Int
) : RecyclerView.OnScrollListener() {

    // rows of look-ahead before the end that trigger the next page
    private val visibleThreshold = 5

    private var lastItemCount = 0
    private var waitingForPage = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager ?: recyclerView.layoutManager ?: return
        val totalItemCount = manager.itemCount

        // a reloaded (shorter) list starts the paging over
        if (totalItemCount < lastItemCount) {
            lastItemCount = totalItemCount
            waitingForPage = totalItemCount == 0
        }

        // the requested page arrived once the count grew
        if (waitingForPage && totalItemCount > lastItemCount) {
            waitingForPage = false
            lastItemCount = totalItemCount
        }

        if (!waitingForPage && lastVisiblePosition(manager) + visibleThreshold > totalItemCount) {
            waitingForPage = true
            loadNextPage()
        }
    }

    private fun lastVisiblePosition(manager: RecyclerView.LayoutManager): Int {
        return when (manager) {
            is LinearLayoutManager -> manager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
            else -> manager.childCount - 1
        }
    }

    private fun loadNextPage() {
        when (kind) {
            1 -> {
                val filter = fragment.search?.view?.text?.toString() ?: ""
                fragment.fillList(filter, false, false)
            }
        }
    }
}
