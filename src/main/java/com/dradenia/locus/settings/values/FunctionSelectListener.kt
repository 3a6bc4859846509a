package com.dradenia.locus.settings.values

import app.actions7.ActionItem
import app.actions7.ActionListener
import app.functions.toPointItem

/**
 * Action listener used to select action for particular function panel.
 *
 */
class FunctionSelectListener(private val fragment: PrefFunctionsPanel.PrefFragment,
                             private val position: Int) : ActionListener {

    /**
     * Matches when any panel uses the action, not only the panel at this position.
     */
    override fun matchesId(actionId: Long): Boolean {
        // return true if any panel uses this action
        return fragment.requireFactory().getPanels().any { it.actionId == actionId }
    }

    override fun onItemSelected(actionItem: ActionItem) {
        // Replaces the entry, refreshes only that row, then saves the whole list.
        fragment.panelItemList[position] = actionItem.toPointItem()
        fragment.adapter.notifyItemChanged(position)
        fragment.saveSelection(fragment.panelItemList)
    }

}
