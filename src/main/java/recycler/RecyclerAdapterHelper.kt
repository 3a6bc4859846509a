package recycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.listing.BaseListAdapter

/**
 * Helpers that connect a RecyclerView with the project's list adapters.
 */
object RecyclerAdapterHelper {

    /**
     * Enable dragging of the list's rows: an ItemTouchHelper driven by [callback] is attached to
     * [recyclerView] and handed to [adapter], whose rows bind their drag handles to it
     * (BaseListAdapter.dragHelper, used in onDragBind).
     *
     * @return the attached helper
     */
    @JvmStatic
    fun attachDragHelper(
        recyclerView: RecyclerView,
        adapter: BaseListAdapter,
        callback: ItemTouchHelper.Callback
    ): ItemTouchHelper {
        val helper = ItemTouchHelper(callback)
        adapter.dragHelper = helper
        helper.attachToRecyclerView(recyclerView)
        return helper
    }
}
