package app.listtouch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.dragsort.MainMenuFragmentHelper

/**
 * Lets the user reorder this list's cells by dragging them in [dragDirs]
 * ([ItemTouchHelper.UP], DOWN, START, END), starting on a long press when [longPressDrag] is set.
 * [helper] decides which cells may move, moves them in [adapter]'s data and stores the order when
 * the drag ends.
 */
fun RecyclerView.manageByTouch3(
    adapter: RecyclerView.Adapter<*>,
    helper: MainMenuFragmentHelper,
    dragDirs: Int,
    longPressDrag: Boolean,
): ItemTouchHelper {
    val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

        // set while a drag has moved at least one cell
        private var moved = false

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val position = viewHolder.bindingAdapterPosition
            val dirs = if (helper.canMove(position, position)) dragDirs else 0
            return makeMovementFlags(dirs, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val done = helper.move(
                adapter,
                viewHolder.bindingAdapterPosition,
                target.bindingAdapterPosition
            )
            moved = moved || done
            return done
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // no swipe directions are given, so nothing is swiped away
        }

        override fun isLongPressDragEnabled(): Boolean = longPressDrag

        override fun isItemViewSwipeEnabled(): Boolean = false

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (moved) {
                moved = false
                helper.onDragFinished()
            }
        }
    })
    touchHelper.attachToRecyclerView(this)
    return touchHelper
}
