/*
 * Shows a dialog that lists two interval kinds and reports the chosen kind as an integer to the
 * host. onAttach stores the hosting context as the listener. onCreateDialog builds the list and a
 * click handler that calls that listener and then closes the dialog. Because of this, the fragment
 * must be attached before any row can be tapped.
 */
package com.dradenia.locus.basic.features.elbeDor.gui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.dradenia.android.library.core.gui.DialogFragmentEx
import o.MaterialDialog
import o.ItemAdapter
import o.ListItem
import o.RecyclerBuilder
import weltatra.android.locus.R

/**
 * Dialog for choosing the type of a new training notification interval.
 */
class AddNewTrainingDialog : DialogFragmentEx() {

    /**
     * Interface used to expose selected definition.
     */
    interface AddListener {
        fun onIntervalSelected(definitionMode: Int)
    }

    /**
     * Reference to listener.
     */
    private lateinit var addListener: AddListener

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        try {
            // The cast fails with ClassCastException when the host does not implement AddListener.
            // It is rethrown with a message naming the context, so attaching to any other host
            // crashes instead of leaving the lateinit field unset.
            addListener = ctx as AddListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException("$ctx must implement NoticeDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create items
        val items = ArrayList<ListItem>()
        // These ids are the values onIntervalSelected receives: 1 for the distance entry and 2 for
        // the time entry.
        items.add(ListItem(1).apply {
            setTitle(R.string.audio_coach_distance_notify)
            setDescription(R.string.audio_coach_distance_notify_desc)
            setIcon(R.drawable.ic_add)
        })
        items.add(ListItem(2).apply {
            setTitle(R.string.audio_coach_time_notify)
            setDescription(R.string.audio_coach_time_notify_desc)
            setIcon(R.drawable.ic_add)
        })

        // Build recycler view
        val recyclerView = RecyclerBuilder(requireContext()) {
            setItems(items, showDividers = true)
            setup()
            itemClickListener = object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // The id is read from the list by position, so this relies on adapter
                    // positions matching indices in items. For example, tapping the second row
                    // yields 2.
                    val selectedId = items[position].id.toInt()
                    addListener.onIntervalSelected(selectedId)
                    dismiss()
                }
            }
            setupAdapter()
        }.build()

        // Create the dialog
        return MaterialDialog.Builder(context, true)
                .setTitle(R.string.audio_coach_set_interval)
                .setView(recyclerView, true)
                .create()
    }
}
