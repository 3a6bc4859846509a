/*
 * Shows a list of location sources for the host GetLocationActivity and lets the user select one,
 * or delete sources that carry an attached source. onAttach casts the context to that activity and
 * reads its picker parameters. onCreateDialog builds the still empty recycler view, and onResume
 * fills it through refreshList, so the list is rebuilt on every resume. A click selects the row in
 * LocationSourceRepository unless it carries an attached source; such rows instead get a popup
 * whose delete action removes them and rebuilds the list. A fixed own-location row with id 0 is
 * added only when the parameters enable special items.
 */
package com.dradenia.locus.features.locationPicker.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import shared.AttachedSource
import o.MaterialDialog
import com.dradenia.locus.features.locationPicker.GetLocationActivity
import o.ItemAdapter
import o.ListItem
import shared.LocationPicker
import shared.LocationSourceRepository
import shared.Locus
import shared.RecyclerBuilder
import o.StringResolver
/**
 * Dialog for selecting location source.
 */
class DefineLocationSourceDialog : DialogFragmentEx() {

    /**
     * Set in onAttach; the cast throws ClassCastException if the dialog is attached to any other
     * kind of context.
     */
    private lateinit var act: GetLocationActivity
    private lateinit var params: LocationPicker.Params
    /**
     * Assigned in onCreateDialog and read by refreshList, so refreshList must not run before the
     * dialog has been created.
     */
    private lateinit var rv: RecyclerView

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        act = ctx as GetLocationActivity
        params = act.locationParams()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create view
        val (view, recyclerView) = RecyclerBuilder.instance(act).build()
        rv = recyclerView

        // create dialog
        val builder = MaterialDialog.Builder(act, true)
        builder.setTitle(R.string.source_of_location, R.drawable.ic_edit)
        builder.setView(view, true)

        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onCreateDialog in the fragment lifecycle, so rv is already set here.
        refreshList()
    }

    /**
     * Rebuild source list.
     */
    fun refreshList() {
        val items = ArrayList<ListItem>()

        // special items
        if (params.isSpecialEnabled()) {
            items.add(ListItem.header(R.string.special_modules))

            // add own location
            val item = ListItem(0L)
            item.title = Locus.getSettings().getString(R.string.own_location)
            item.subtitle = StringResolver.getS(R.string.own_location_desc)
            item.icon = R.drawable.ic_pick_own_location
            items.add(item)

            items.add(ListItem.header(R.string.basic_modules))
        }

        // basic items
        for (i in LocationSourceRepository.instance.sources()) {
            addSourceItem(items, i)
        }

        // init list
        RecyclerBuilder.instance(act) {
            build(items, showCheckBoxes = true)
            setupDivider()
            setupSelection()
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // own location item opens dialog for adding a new own location
                    if (item.id == 0L) {
                        Locus.getSettings().showOnce("get_location_add_source", act) {
                            act.showDialog(AddNewOwnLocationDialog(), "DIALOG_TAG_ADD_NEW_OWN_LOCATION")
                        }
                    }

                    // select source unless it is attached
                    if (!isSourceAttached(item)) {
                        LocationSourceRepository.instance.select(item.id, item.extra)
                    }
                }
            })
            setItemActionCallbacks(object : ItemAdapter.ItemActionCallbacks {
                // Reports true only for rows carrying an attached source, the same rows that the
                // click handler does not select.
                override fun onItemLongClick(item: ListItem) = isSourceAttached(item)
                override fun onItemAction(item: ListItem, view: View) {
                    PopupMenuEx(act, view).apply {
                        addItem(0, R.string.delete, R.drawable.ic_delete) {
                            // Removes the row from the repository and rebuilds the list so it
                            // disappears at once.
                            LocationSourceRepository.instance.remove(item)
                            refreshList()
                            true
                        }
                    }.showPopup()
                }
            })
        }.attach(rv)
    }

    /**
     * Add new source item.
     * @param snList original list to which to store new item
     * @param source source to add
     */
    private fun addSourceItem(snList: MutableList<ListItem>, source: ListItem) {
        // Sources that the picker parameters hide by id are skipped and never reach the list.
        if (params.isSourceHidden(source.id.toInt())) {
            return
        }

        // Modifies the passed item itself: attached sources are left unchecked with no state icon
        // set here, while all others are checked and given the repository icon for their id.
        source.subtitle = ""
        if (isSourceAttached(source)) {
            source.isChecked = false
        } else {
            source.isChecked = true
            source.stateIcon = LocationSourceRepository.instance.iconFor(source.id)
        }
        snList.add(source)
    }

    /**
     * Check if given source carries an attached source object.
     * @param source source to check
     * @return `true` if attached source is defined
     */
    private fun isSourceAttached(source: ListItem): Boolean {
        // Returns false when data is null or not an AttachedSource, and also when that object's
        // source is null.
        return (source.data as? AttachedSource)?.source != null
    }
}
