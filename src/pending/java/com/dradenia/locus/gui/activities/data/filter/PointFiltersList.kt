/*
 * A dialog for picking a saved points filter, saving the current filter under a new name,
 * overwriting a saved filter with the current one, or deleting one. Launcher.show serializes the
 * current filter into the "filter" argument. onAttach rebuilds it from that argument, and
 * onCreateDialog, which the fragment lifecycle runs later, reads it. A choice reaches the caller
 * only as a PointsFilterSelected event on the default EventBus. Every change to the saved list is
 * written through PointsFilterList.save. The rows are built from filterList.items in the same
 * order, so a position in one list matches the same position in the other.
 */
package com.dradenia.locus.gui.activities.data.filter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import o.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import o.Events
import o.ItemAdapter
import o.ListItem
import app.activity2.BaseActivity
import o.DialogShower
import o.MaterialDialog
import o.PointsFilter
import o.PointsFilterList
import o.RecyclerBuilder
import o.StringResolver
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout as TextInput

/**
 * Dialog for viewing, managing and creating point filters.
 */
class PointFiltersList : DialogFragmentEx() {
    private lateinit var recyclerView: RecyclerView
    private val filterList: PointsFilterList = PointsFilterList()
    private lateinit var filterCurrent: PointsFilter

    override fun onAttach(act: Context) {
        super.onAttach(act)
        val filterCurrent = PointsFilter(Long.MAX_VALUE)
        // When the "filter" argument is absent, an empty string is passed to deserialize instead
        // of null.
        filterCurrent.deserialize(arguments?.getString("filter", "") ?: "")
        this.filterCurrent = filterCurrent
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.points_filters_dialog, null)

        // set save action
        val saveButton: Button = view.findViewById(R.id.button_save_new)
        saveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inputField: TextInput = view.findViewById(R.id.input_text_layout_name)
                // If getText(true) returns null, nothing is saved and the dialog stays open.
                // Otherwise the current filter is named, appended to the saved list and persisted
                // before the dialog closes.
                inputField.getText(true)?.let{
                    filterCurrent.name = it
                    filterList.items.add(filterCurrent)
                    filterList.save()
                    dismiss()
                }
            }
        })

        // set items and their actions
        val filterListItems = mutableListOf<ListItem>()
        if (!filterList.items.isEmpty()) for (filter in filterList.items) {
            // Each row keeps its PointsFilter in data, so the click and popup handlers can get the
            // filter back. Every row gets the id 0.
            val listItem = ListItem(0L)
            listItem.title = filter.name
            listItem.data = filter
            filterListItems.add(listItem)
        }

        val subheader: View = view.findViewById(R.id.subheader_existing_filters)
        if (filterListItems.isEmpty()) subheader.visibility = View.GONE

        // context!! throws if the fragment is not attached when the dialog is created.
        val recyclerBuilder = RecyclerBuilder(context!!) {
            items(filterListItems, 0)
            spacing(StringResolver.getDimension(R.dimen.component_padding_half))
            itemClickListener = object : ItemAdapter.OnItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // return selected value to parent
                    val selFilter = item.data as PointsFilter
                    EventBus.getDefault().post(Events.PointsFilterSelected(selFilter))

                    // hide dialog
                    dismiss()
                }
            }
            itemActionCallbacks = object : ItemAdapter.ItemActionCallbacks {
                override fun isItemLongClickable(item: ListItem) = true
                override fun onItemLongClick(item: ListItem, view: View) {
                    val popup = PopupMenuEx(activity!!, view)
                    popup.addItem(1, R.string.overwrite, R.drawable.ic_storage)
                    popup.addItem(2, R.string.delete, R.drawable.ic_delete)
                    popup.setOnItemClick { popupItem ->
                        val index = filterList.items.indexOf(item.data as PointsFilter)
                        when (popupItem.id) {
                            1L -> {
                                // Overwrite replaces only the filter contents of the chosen entry.
                                // Its name is read first and written back afterwards.
                                val newFilter = filterList.items[index]
                                val name = newFilter.name
                                newFilter.filter = filterCurrent.filter
                                newFilter.name = name
                                filterList.save()
                                popup.dismiss()
                                true
                            }
                            2L -> {
                                // Removal happens only inside the confirm dialog's action
                                // callback.
                                ConfirmDialog(this@PointFiltersList.context!!, ConfirmDialog.ButtonKind.DELETE)
                                        .setTitle(item.title)
                                        .setListener(object: MaterialDialog.ActionMenuListener{
                                            override fun onAction(dialog: MaterialDialog?, view: View?, id: Int) : Boolean{
                                                // Both lists are trimmed at the same index, which
                                                // relies on the rows having been built in saved-list
                                                // order. The adapter is then fully refreshed, and
                                                // the subheader is hidden once the last filter is
                                                // gone.
                                                filterList.items.removeAt(index)
                                                filterList.save()

                                                // Remove from lists
                                                filterListItems.removeAt(index)
                                                if (filterListItems.isEmpty()) subheader.visibility = View.GONE
                                                recyclerView.adapter?.notifyDataSetChanged()
                                                return true
                                            }
                                        })
                                        .show()
                                true
                            }
                            else -> true
                        }
                    }
                    popup.showPopup()
                }
            }
        }

        // The returned RecyclerView is kept in a field so that the delete callback can refresh its
        // adapter.
        recyclerView = recyclerBuilder.bind(view, R.id.recycler_view)

        val dialog = MaterialDialog.AlertDialogBuilder(context, true).apply {
            setTitle(R.string.filters_manager, R.drawable.ic_filter)
            setView(view, true)
        }.create()
        return dialog
    }

    companion object Launcher {
        /**
         * Show dialog for managing, selecting and saving point filters
         */
        fun show(act: BaseActivity, currentFilter: PointsFilter) {
            val filterDialog = PointFiltersList()
            val bundle = Bundle()
            // Only the inner filter is serialized here. onAttach turns that string back into a new
            // PointsFilter.
            bundle.putString("filter", currentFilter.filter.serialize())
            filterDialog.arguments = bundle
            DialogShower.show(act, filterDialog, "DIALOG_TAG_FILTERS_LIST")
        }
    }
}
