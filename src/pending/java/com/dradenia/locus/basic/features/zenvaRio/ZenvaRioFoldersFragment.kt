/*
 * Shows every folder from the folder repository as a checkable list, where checked folders are the
 * ones POI alert checks, and stores only the unchecked folders as a list of excluded IDs.
 * onCreateView takes the starting check states from the saved instance state or from
 * PoiAlertConfig, makes each folder checkable and builds the list view. onSaveInstanceState and
 * saveSelection both read the current check states through excludedFolderIds, and the options menu
 * item flips all of them at once. The folders list is shared state that the recycler shows
 * directly, so any change to an item's check flag must be followed by an adapter notification.
 */
package com.dradenia.locus.basic.features.zenvaRio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import weltatra.android.locus.R

import o.ItemAdapter
import o.ListItem
import common.MenuUtils
import common.PoiAlertConfig
import o.RecyclerBuilder
import common.Storage
import o.StringResolver
import common.UnitUtils

/**
 * Fragment for selecting folders that should be checked by POI alert
 */
class ZenvaRioFoldersFragment : AZenvaRioFragment() {

    /**
     * Simple list of all folders in application
     */
    private val folders = mutableListOf<ListItem>()
    /**
     * Kept so invertSelection can read the adapter's item count and notify changed rows; it stays
     * null until onCreateView runs.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * @return list of IDs of all unselected folders
     */
    private val excludedFolderIds: java.util.ArrayList<Long>
        get() = folders
                .filterNot { it.isChecked() }
                .map { it.getId() }
                .let { ArrayList(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // get already excluded folders
        val excludedFolderIds = if (savedInstanceState == null) {
            // On first creation the stored exclusions are used; after recreation the list saved in
            // onSaveInstanceState wins, so unsaved edits survive a rotation.
            PoiAlertConfig.getExcludedFolders()
        } else {
            // The !! makes a saved bundle without this key fail, but onSaveInstanceState writes
            // the key on every call.
            savedInstanceState.getLongArray("excluded_folders")!!.toList()
        }

        // get folders from repository
        folders.clear()
        // The clear above stops a recreated view from appending the same folders a second time.
        folders += Storage.getFolderRepository().loadFolders()
                .also {
                    it.forEach { fw ->
                        // mark item as checkable and select it if not excluded
                        fw.setCheckable(true)
                        // A folder starts checked unless its ID is in the excluded list, so a
                        // folder with no stored entry is checked by default.
                        fw.setChecked(!excludedFolderIds.contains(fw.getId()))
                    }
                }

        // create own recycler view
        recyclerView = RecyclerBuilder(act).let {
            it.setItems(folders)
            it.applyDefaults()
            it.setPadding(StringResolver.getDimension(R.dimen.component_padding_half))
            it.setItemHeight(UnitUtils.dpToPx(40f).toInt())
            it.setOnItemClickListener(FolderItemClickListener())
            it.build()
        }
        return recyclerView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores the unchecked IDs, not the checked ones, under the key that onCreateView reads
        // back.
        outState.putLongArray("excluded_folders", excludedFolderIds.toLongArray())
    }

    /**
     * Adds item ID 2, which onOptionsItemSelected matches to run invertSelection.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // invert menu item
        MenuUtils.addItem(menu, act, 2, R.string.invert_selection, R.drawable.ic_select_all, 2)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            2 -> {
                invertSelection()
                return true
            }

            else -> return false
        }
    }

    /**
     * Select all items if none is selected, otherwise deselect all items
     */
    private fun invertSelection() {
        // Everything is checked only when every row is unchecked, because only then does the
        // excluded count equal the item count; otherwise everything is unchecked. For example,
        // with 5 folders and 2 checked, 3 != 5, so selected is false and the 2 checked rows are
        // cleared.
        val selected = (excludedFolderIds.size ==
                recyclerView?.adapter?.itemCount)
        for (i in folders.indices) {
            // Only rows whose state actually changes are notified, so unchanged rows are not
            // rebound.
            if (folders[i].isChecked() != selected) {
                folders[i].setChecked(selected)
                recyclerView?.adapter?.notifyItemChanged(i)
            }
        }
    }

    /**
     * Save currently selected items to application.
     *
     * @return always `true`
     */
    fun saveSelection():Boolean {
        // Nothing is validated here, which is why the result is a fixed true.
        PoiAlertConfig.setExcludedFolders(excludedFolderIds)
        return true
    }

    private class FolderItemClickListener : ItemAdapter.OnItemClickListener {
        override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
        }
    }

    companion object
}
