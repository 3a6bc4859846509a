package recycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.listing.BaseListAdapter

/**
 * Lets the user reorder [adapter]'s rows by dragging them by their handle (BaseListAdapter binds
 * the handle once its dragHelper is set, ListItemAdapter.onDragBind); each step moves the row
 * through [BaseListAdapter.swapItems], so the adapter's list keeps the order shown.
 *
 * From its callers: TrackMergeDialogFragment merges its tracks in the list's order, which the user
 * sets here.
 */
fun RecyclerAdapterHelper.setupList(recyclerView: RecyclerView, adapter: BaseListAdapter): ItemTouchHelper =
    attachDragHelper(recyclerView, adapter, object : ItemTouchHelper.Callback() {

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            adapter.swapItems(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // no swipe directions are given, so nothing is swiped away
        }

        // drags start from the row's handle, not from a long press on the row
        override fun isLongPressDragEnabled(): Boolean = false
    })
