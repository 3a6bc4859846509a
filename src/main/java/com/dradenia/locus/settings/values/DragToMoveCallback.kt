package com.dradenia.locus.settings.values

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.actions7.ActionItem
import java.util.Collections

/**
 * Drag-to-reorder of the functions panel dialog's list (PrefFunctionsPanel.PrefFragment): rows that
 * carry an action move up and down; the section headers don't move. When a drag ends, the new
 * action order goes to the preference (PrefFragment.saveSelection) and the list is rebuilt, so
 * the primary/secondary headers and marks follow the new positions.
 */
class DragToMoveCallback(
    private val fragment: PrefFunctionsPanel.PrefFragment,
    private val pref: PrefFunctionsPanel
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    /** True when a row was moved in the current drag. */
    private var moved = false

    private fun isAction(position: Int): Boolean =
        position in fragment.panelItemList.indices &&
                fragment.panelItemList[position].payload is ActionItem

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        return if (isAction(viewHolder.bindingAdapterPosition)) {
            super.getMovementFlags(recyclerView, viewHolder)
        } else {
            0
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        val items = fragment.panelItemList
        if (from !in items.indices || to !in items.indices || from == to) {
            return false
        }
        Collections.swap(items, from, to)
        recyclerView.adapter?.notifyItemMoved(from, to)
        moved = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swiping is not enabled (no swipe directions).
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (!moved) {
            return
        }
        moved = false
        // Store the new order, then rebuild the rows from the preference.
        fragment.saveSelection(fragment.panelItemList)
        fragment.panelItemList.clear()
        fragment.panelItemList.addAll(fragment.buildItems())
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
