package app

import android.content.ClipData
import android.view.DragEvent
import android.view.View
import androidx.core.view.ViewCompat

/**
 * Drag and drop of the dashboard's cells between its rows (DashboardView in edit mode): a long
 * click starts dragging a cell, with the cell itself as the drag's local state, as
 * app.actions2.ActionLongClickListener does; a drop target hands the dropped view on.
 */
object DragAndDrop {

    /**
     * Called when a dragged view is dropped on a target.
     */
    fun interface DropListener {
        /**
         * @param view the dragged view
         * @param target the view it was dropped on
         * @param x x of the drop, in the target's coordinates
         * @param y y of the drop, in the target's coordinates
         */
        fun onDrop(view: View, target: View, x: Float, y: Float)
    }

    /**
     * Lets [view] be dragged after a long click.
     */
    @JvmStatic
    fun setDraggable(view: View) {
        view.setOnLongClickListener { v ->
            val data = ClipData.newPlainText("item", v.tag?.toString() ?: "")
            ViewCompat.startDragAndDrop(v, data, View.DragShadowBuilder(v), v, 0)
        }
    }

    /**
     * Lets [target] take dragged views: a view dropped on it goes to [listener].
     */
    @JvmStatic
    fun setDropTarget(target: View, listener: DropListener) {
        target.setOnDragListener { v, event ->
            val dragged = event.localState as? View ?: return@setOnDragListener false
            if (event.action == DragEvent.ACTION_DROP) {
                listener.onDrop(dragged, v, event.x, event.y)
            }
            true
        }
    }
}
