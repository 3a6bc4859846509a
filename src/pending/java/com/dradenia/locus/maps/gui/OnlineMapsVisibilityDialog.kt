/*
 * Shows a dialog that lists online map catalog entries with check marks and writes each mark into
 * the visibility of its map. Before the list is built, each entry whose data is an OnlineMap is
 * enabled and checked to match that map's current visibility. Tapping a row passes its checked
 * state to setItemVisible, which sets the flag and calls MapManagerActivity.notifyChanged. A tools
 * menu selects or deselects all entries at once. When the fragment is destroyed, the map manager
 * screen refreshes its maps if it is the current activity.
 */
package com.dradenia.locus.maps.gui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.context.AppContextHolder as ActivityHolder
import o.ListItem
import app.MapProviderCatalog
import app.MaterialDialog
import o.RecyclerBuilder
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import com.dradenia.locus.maps.sources.online.OnlineMap

/**
 * Allow user to select visible online maps.
 */
class OnlineMapsVisibilityDialog : DialogFragmentEx() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create list of items
        val items = MapProviderCatalog.getItems(false)
        // Entries whose data is not an OnlineMap keep whatever enabled and checked state the
        // catalog gave them.
        items.forEach {
            // try to load map object
            val onlineMap = it.data as? OnlineMap
            if (onlineMap != null) {
                // enable info
                it.setEnabled(true)

                // mark item by current visibility of the map
                it.setChecked(onlineMap.isVisible)
            }
        }

        // The recycler is kept so the menu can refresh single rows after changing their state.
        val (v, recycler) = RecyclerBuilder(activity!!) {
            // setup data
            setItems(items)

            // set item click
            setOnItemClick { _, item, _ ->
                // apply new checked state as map visibility
                setItemVisible(item, item.isChecked)
            }

            applyDefaults()
        }.build()

        val b = MaterialDialog.AlertDialogBuilder(activity, true).apply {
            setTitle(R.string.available_maps)

            // fill alert
            addAction(R.drawable.ic_tools, object : MaterialDialog.ActionMenuListener {
                override fun onAction(dialog: MaterialDialog, view: View, id: Int): Boolean {
                    PopupMenuEx(activity!!, view).apply {
                        addItem(1, R.string.select_all, R.drawable.ic_select_all)
                        addItem(2, R.string.deselect_all, R.drawable.ic_deselect)
                        setOnItemClick { item ->
                            fun setAll(checked: Boolean) {
                                // Only entries whose state differs are changed and notified by
                                // index; e.g. with three maps where only index 1 is unchecked,
                                // select all touches index 1 alone.
                                items.forEachIndexed { idx, l ->
                                    if (l.id != -9223372036854775807L) {
                                        if (checked && !l.isChecked) {
                                            l.setChecked(true)
                                            setItemVisible(l, true)
                                            recycler.adapter?.notifyItemChanged(idx)
                                        } else if (!checked && l.isChecked) {
                                            l.setChecked(false)
                                            setItemVisible(l, false)
                                            recycler.adapter?.notifyItemChanged(idx)
                                        }
                                    }
                                }
                            }

                            when (item.id) {
                                1L -> setAll(true)
                                2L -> setAll(false)
                            }
                            // The click is reported as handled for every id, so an id other than 1
                            // or 2 changes nothing.
                            true
                        }

                        showPopup()
                    }

                    return false
                }
            })

            // set main layout
            setView(v)
        }

        return b.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        // From any other activity nothing is refreshed here.
        if (ActivityHolder.currentActivity is MapManagerActivity) {
            (ActivityHolder.currentActivity as MapManagerActivity).refreshMaps()
        }

    }

    /**
     * Set visibility of given map item.
     * @param item      map item for change
     * @param visible   visibility to set
     */
    private fun setItemVisible(item: ListItem, visible: Boolean) {
        // item with this special id is never changed
        if (item.id == -9223372036854775807L) {
            // Because of this early return, the cast below is never applied to the item with this
            // id.
            return
        }

        // set flag
        val onlineMap = item.data as OnlineMap
        // The flag is written onto the OnlineMap held by the list item, and one notification
        // follows each call, so select all sends one per changed map.
        onlineMap.isVisible = visible

        // notify
        MapManagerActivity.notifyChanged()
    }
}
