/*
 * Shows a dialog that lists audio coach statistics variables in three groups, adds the tapped one
 * to a given event, and saves the event. show is the entry point: it stores the event on a new
 * instance before handing it to the host, so onCreateDialog can read it. Variables already in the
 * event are marked when the list is built. Tapping one of them shows a message instead of adding a
 * duplicate.
 */
package com.dradenia.locus.basic.features.elbeDor.gui

import android.app.Dialog
import android.os.Bundle
import com.dradenia.android.library.core.gui.DialogFragmentEx
import common.AudioCoachVarBase
import common.AudioCoachVariables
import o.MaterialDialog
import common.DialogHost
import o.ItemAdapter
import o.ListItem
import o.Logger
import o.RecyclerBuilder
import o.Toaster
import o.StringResolver
import common.VariableEvent
import weltatra.android.locus.R

/**
 * Dialog for adding a statistics variable to an audio coach event.
 */
class AddNewVariableDialog : DialogFragmentEx() {

    companion object {

        /**
         * The event is set only here, not through fragment arguments. An instance recreated by the
         * framework therefore has a null event and closes itself in onCreateDialog.
         */
        fun show(act: DialogHost, event: VariableEvent<*>) {
            val d = AddNewVariableDialog()
            d.event = event
            act.showDialog(d, "DIALOG_TAG_ADD_NEW_VARIABLE")
        }
    }

    /**
     * Event to which selected variables are added.
     */
    private var event: VariableEvent<*>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val eventView = this.event
        // Without an event or a context, the dialog is dismissed with state loss allowed. A bare
        // Dialog is still returned because onCreateDialog must return one.
        if (eventView == null || this.context == null) {
            Logger.log("onAttach(), eventView not attached, dismiss")
            this.dismissAllowingStateLoss()
            return Dialog(requireContext())
        }

        val items = ArrayList<ListItem>()
        items.add(ListItem.header(R.string.audio_coach_varcat_track))
        // addVariable dereferences event with !!, which holds here because the null case has
        // already returned above.
        addVariable(items, AudioCoachVariables.trackVar1())
        addVariable(items, AudioCoachVariables.trackVar2())
        addVariable(items, AudioCoachVariables.trackVar3())
        addVariable(items, AudioCoachVariables.trackVar4())
        addVariable(items, AudioCoachVariables.trackVar5())
        addVariable(items, AudioCoachVariables.trackVar6())
        addVariable(items, AudioCoachVariables.trackVar7())
        addVariable(items, AudioCoachVariables.trackVar8())
        items.add(ListItem.header(R.string.audio_coach_varcat_interval))
        addVariable(items, AudioCoachVariables.intervalVar1())
        addVariable(items, AudioCoachVariables.intervalVar2())
        addVariable(items, AudioCoachVariables.intervalVar3())
        addVariable(items, AudioCoachVariables.intervalVar4())
        addVariable(items, AudioCoachVariables.intervalVar5())
        addVariable(items, AudioCoachVariables.intervalVar6())
        addVariable(items, AudioCoachVariables.intervalVar7())
        addVariable(items, AudioCoachVariables.intervalVar8())
        items.add(ListItem.header(R.string.audio_coach_varcat_current))
        addVariable(items, AudioCoachVariables.currentVar1())
        addVariable(items, AudioCoachVariables.currentVar2())
        addVariable(items, AudioCoachVariables.currentVar3())
        addVariable(items, AudioCoachVariables.currentVar4())

        // Build recycler view
        val recyclerView = RecyclerBuilder(requireContext()) {
            setItemList(items)
            itemClickListener = object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    val v = item.tag as AudioCoachVarBase
                    // A duplicate is refused: the handler returns before dismiss, so the dialog
                    // stays open while a toast names the item.
                    if (eventView.variables.contains(v)) {
                        Toaster.show(StringResolver.getS(R.string.item_X_already_exist, item.name))
                        return
                    }

                    // add item
                    eventView.variables.add(v)
                    // Saving right after the add persists the changed variable list before the
                    // dialog closes.
                    eventView.save()

                    // close dialog
                    dismiss()
                }
            }
        }.build()

        // Create the dialog
        return MaterialDialog.Builder(context, true)
                .setTitle(R.string.audio_coach_add_stats)
                .setView(recyclerView, true)
                .create()
    }

    override fun isDismissable(): Boolean {
        return false
    }

    private fun addVariable(list: MutableList<ListItem>, variable: AudioCoachVarBase) {
        val item = variable.toListItem()
        // This uses the same contains check as the click handler, so a marked row is exactly one
        // whose tap would be refused.
        if (event!!.variables.contains(variable)) {
            item.markSelected()
        }
        list.add(item)
    }
}
