package app.dragsort

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.actions7.ActionItem
import main.menu.MainMenuSettings

/**
 * Drag-and-drop rules of a sortable grid, built as `MainMenuFragmentHelper(items, owner, fixedIndex,
 * kind)`.
 *
 * Kind 2 is the main menu's grid: [items] are its actions, and the cell at [fixedIndex] (the last
 * one, the fixed action) neither moves nor takes another cell's place. A move takes the action out
 * of its cell and puts it in the target cell, in the list and in the stored menu ([MainMenuSettings.panelIds]); the new order is saved
 * when the drag ends.
 */
class MainMenuFragmentHelper(
    val items: MutableList<ActionItem>,
    val owner: Fragment,
    val fixedIndex: Int,
    val kind: Int,
) {

    /** Whether the cell at [from] may take the place of the cell at [to]. */
    fun canMove(from: Int, to: Int): Boolean {
        return when (kind) {
            2 -> from != fixedIndex && to != fixedIndex &&
                from in items.indices && to in items.indices
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /** Moves the cell at [from] to [to] and tells [adapter]; false when the move is refused. */
    fun move(adapter: RecyclerView.Adapter<*>, from: Int, to: Int): Boolean {
        if (!canMove(from, to)) {
            return false
        }
        when (kind) {
            2 -> {
                items.add(to, items.removeAt(from))
                val ids = MainMenuSettings.panelIds
                if (from < ids.size && to < ids.size) {
                    ids.add(to, ids.removeAt(from))
                }
                adapter.notifyItemMoved(from, to)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
        return true
    }

    /** The drag has ended: the order is stored. */
    fun onDragFinished() {
        when (kind) {
            2 -> MainMenuSettings.saveToSettings2()
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
