/*
 * Shows a bottom sheet listing the map items at a selection, lets the user re-sort them and pick
 * one. setData must run before the view is built, because the view reads the converted items, the
 * selection and the listener. createContentView builds the toolbar with a sort popup, binds the
 * items to a RecyclerView, then applies the stored sort mode. Clicking an item notifies the
 * listener and removes every other item's data from the cache. Dismissing without a click removes
 * all of them.
 */
package com.dradenia.locus.basic.maps.gui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContextHolder as ActivityHolder
import app.AppSettings
import app.CacheCapability
import app.CacheManager
import app.storeitems.ContainerBuilder as ContentGeneratorBuilder
import app.EditTextUtils
import app.GeoUtils
import o.ItemAdapter
import app.ItemsSource
import o.ListItem
import app.ListSorter
import app.ListUtils
import app.LocationHolder
import app.MapSelectionHandler.MapSelection
import o.RecyclerBuilder
import locus.api.objects.geoData.Track
import locus.api.objects.geoData.Point as Waypoint
import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import locus.api.objects.geoData.GeoData
import weltatra.android.locus.R

class MapItemsSelectedDialog : BottomSheetDialogFragmentEx() {
    
    private lateinit var rv: RecyclerView
    
    // sorting
    private val SORT_SMART = 100L
    private val SORT_DISTANCE = 101L
    private val SORT_LAST_UPDATE = 102L
    /**
     * Settings key that holds the last chosen sort id. It is read when the popup opens and when
     * the view is built, and each applySortMode call writes it.
     */
    private val sortPrefKey = "KEY_L_MAP_SCREEN_LAST_ITEMS_LIST_SORT"
    
    /**
     * Shared by the adapter, the sort code and deselectOthers. Sorting reorders it in place, so
     * the adapter is only told that its data changed.
     */
    private var items = ArrayList<ListItem>()
    /**
     * Set when an item is clicked, so onDismiss does not clear the cache entry of the chosen item.
     */
    private var selected = false
    private var selectedHolder = MapSelection()

    private var selectionListener: SelectionListener? = null
    interface SelectionListener {
        fun onItemSelected(selection: MapSelection, geoData: GeoData)
    }

    /**
     * Replaces items with entries converted by GeoUtils. A non-empty entry name or description
     * overrides the generated one, while a null or empty one keeps it.
     */
    fun setData(p: MapSelection, data: List<ItemsSource.Entry>, handler: SelectionListener) {
        this.selectedHolder = p
        this.selectionListener = handler
        items.clear()
        for (it in data) {
            val item = GeoUtils.createItem(it.geoData, withIcon = true)
            it.name?.let { if (EditTextUtils.notEmpty(it)) item.name = it }
            it.description?.let { if (EditTextUtils.notEmpty(it)) item.description = it }
            items.add(item)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): View {
        // prepare activity
        val act = ActivityHolder.currentActivity
        val cg = ContentGeneratorBuilder(
            act, null).apply({
                topBarMode = app.storeitems.TopBarMode.BASE
                innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
            }).build(0)

        // set actionBar
        val ab = cg.toolbar!!
        ab.setTitle(R.string.select_item)

        // set icon
        ab.setIcon(R.drawable.ic_visibility)

        // add action for sort list
        ab.addAction(0, R.string._no_text, R.drawable.ic_sort) { v: View ->
            val popup = PopupMenuEx(act, v)
            popup.addItem(SORT_SMART, R.string.smart_choice, R.drawable.ic_symbol_az)
            popup.addItem(SORT_DISTANCE, R.string.sort_by_distance, R.drawable.ic_symbol_distance)
            popup.addItem(SORT_LAST_UPDATE, R.string.sort_by_last_update, R.drawable.ic_symbol_time)
            popup.checkItem(AppSettings.instance.settings()[sortPrefKey, SORT_SMART])
            // Choosing an entry re-sorts the list and stores the chosen id as the new default.
            popup.setOnItemClick { (newId) ->
                applySortMode(newId)
                true
            }
            popup.showPopup()
        }

        // prepare adapter
        rv = cg.content as RecyclerView
        val rc = RecyclerBuilder(act, {
            // setup list
            ListUtils.setup(this, items, showNavigationArrows = true)

            // set click action
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // Assumes every item carries GeoData; any other payload throws
                    // ClassCastException here.
                    val geoData = item.data as GeoData

                    // notify handler
                    selectionListener?.onItemSelected(selectedHolder, geoData)

                    selected = true

                    // clear other geo cache information
                    deselectOthers(geoData)

                    // close
                    dismiss()
                }
            })

            // add adapter and commmit
            attach()
            commit()
        })
        rc.into(rv)

        // set current sort
        applySortMode(AppSettings.instance.settings()[sortPrefKey, SORT_SMART])
        return cg.root
    }

    /**
     * Sorts items in place, then stores the id. An id matching no branch is still stored, and the
     * order stays as it was.
     */
    private fun applySortMode(newSortMode: Long) {
        when (newSortMode) {
            // Higher getItemType values come first, and ties are ordered by name. For example, a
            // track (10) comes before a type 61 point (8), and two type 57 points are ordered
            // alphabetically.
            SORT_SMART -> items.sortWith { o1: ListItem, o2: ListItem ->
                val t1 = getItemType(o1.data)
                val t2 = getItemType(o2.data)
                when {
                    t1 > t2 -> -1
                    t1 < t2 -> 1
                    else -> o1.name.toString().compareTo(o2.name.toString())
                }
                
            }
            SORT_DISTANCE -> {
                ListSorter.instance.sortByDistance(
                    items,
                    LocationHolder.instance.location()
                )
            }
            SORT_LAST_UPDATE -> {
                ListSorter.instance.sortByLastUpdate(items)
            }
        }

        // store changes
        AppSettings.instance.settings()[sortPrefKey] = newSortMode
        rv.adapter?.notifyDataSetChanged()
    }


    /**
     * Ranks data for the smart sort. Tracks score 10 and points score by their type. Anything
     * else, including null, scores 0 and sorts last.
     */
    private fun getItemType(any: Any?): Int {
        if (any is Track) {
            return 10
        }
        if (any is Waypoint) {
            val wpt = any

            // priority by point type
            when (wpt.type.toInt()) {
                // A type 52 point ranks 1 when CacheCapability accepts it and 3 otherwise, so
                // accepted ones sort below other points.
                52 -> return if (CacheCapability.isCacheable(wpt)) 1 else 3
                57 -> return 2
                61 -> return 8
                else -> return 5
            }
        }
        return 0
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // clear other if needed
        if (!selected) {
            // Passing null spares no item, so every listed object is removed.
            deselectOthers(null)
        }
    }

    private fun deselectOthers(except: GeoData?) {
        for (it in items) {
            val geoData = it.data as GeoData
            // Compares by identity, so only the exact clicked object stays cached. A null except
            // removes all items.
            if (it.data !== except) {
                CacheManager.instance.cache().remove(geoData)
            }
        }

        // flush
        CacheManager.instance.flush()
    }
}
