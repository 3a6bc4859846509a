package com.dradenia.locus.maps.gui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContextHolder as ActivityHolder
import app.locus.background.PaidStorage as AppSettings
import app.CacheCapability
import app.CacheManager
import o.ListItem
import app.MapSelection
import app.MapSources
import app.MaterialDialog
import o.RecyclerBuilder
import app.SortUtils
import app.Sorters
import app.connectivity.StringUtils as TextChecks
import locus.api.objects.geoData.Track
import locus.api.objects.geoData.Point as Waypoint
import app.createListItem
import app.setup
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import locus.api.objects.geoData.GeoData

class MapItemsSelectedDialog : DialogFragmentEx() {

    /** Action elements **/
    private val SMART_SORT_ID = 100L
    private val DISTANCE_SORT_ID = 101L
    private val TIME_SORT_ID = 102L

    private val SORT_KEY = "KEY_L_MAP_SCREEN_LAST_ITEMS_LIST_SORT"

    private var handler: MapItemsSelectedDialog.OnItemSelectedListener? = null

    // source of the displayed items, returned to the handler
    private var mapSource = MapSources.MapSource()

    // recycler view
    private lateinit var recyclerView: RecyclerView

    // display items
    private var items: MutableList<ListItem> = ArrayList()

    /**
     * Define data for this dialog.
     * @param p source of the items
     * @param data selected map items
     * @param handler listener for this dialog
     */
    fun setData(p: MapSources.MapSource, data: List<MapSelection.Entry>, handler: MapItemsSelectedDialog.OnItemSelectedListener) {
        // store data
        this.mapSource = p
        this.handler = handler

        // prepare items
        items.clear()
        // Items are rebuilt on every call. A given title replaces the default only if it is valid,
        // and a description only if it is not empty.
        data.forEach {
            val li = it.geoData.createListItem(extended = true)
            it.title?.takeIf { title -> TextChecks.isValid(title) }?.let { li.setTitle(it) }
            it.description?.takeIf { desc -> TextChecks.isNotEmpty(desc) }?.let { li.setDescription(it) }
            items.add(li)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val act = ActivityHolder.currentActivity

        // prepare recycler view
        val recyclerWrapper = RecyclerBuilder(act) {
            setup(items, withEmptyView = true).setComparator(Sorters.comparator())

            // The handler is notified before the other items are removed, so it still sees them in
            // the cache.
            setOnItemClick { _, item, _ ->
                // get type and data
                val gd = item.data as GeoData

                // notify listener
                handler?.onItemSelected(mapSource, gd)

                // remove others and close dialog
                removeOthers(gd)
                dismiss()
            }

            applyDefaults()
            applyExtraSettings()
        }.build()
        recyclerView = recyclerWrapper.second

        // build main dialog
        val b = MaterialDialog.AlertDialogBuilder(act, true).apply {
            setTitle(R.string.select_item, R.drawable.ic_visibility)
            setView(recyclerWrapper.first, true)

            addAction(R.drawable.ic_sort, object : MaterialDialog.ActionMenuListener {
                override fun onAction(dialog: MaterialDialog, view: View, id: Int): Boolean {
                    // display context menu
                    PopupMenuEx(act, view).apply {
                        addItem(SMART_SORT_ID, R.string.smart_choice, R.drawable.ic_symbol_az)
                        addItem(DISTANCE_SORT_ID, R.string.sort_by_distance, R.drawable.ic_symbol_distance)
                        addItem(TIME_SORT_ID, R.string.sort_by_last_update, R.drawable.ic_symbol_time)
                        // Marks the stored sort as checked, or smart sort if none is stored.
                        checkItem(AppSettings.prim.getValue(SMART_SORT_ID, SORT_KEY))
                        setOnItemClick { (itemId) ->
                            // apply sort
                            applySort(itemId)
                            true
                        }
                        showPopup()
                    }

                    return false
                }
            })
        }

        // apply default sorting
        applySort(AppSettings.prim.getValue(SMART_SORT_ID, SORT_KEY))

        return b.create()
    }

    private fun applySort(id: Long) {
        // apply sort manually into the list
        if (id == SMART_SORT_ID) {
            // Smart sort puts higher ranks first and breaks ties by comparing title strings. For
            // example, a track (rank 10) comes before any waypoint, and two tracks fall back to
            // title order.
            items.sortWith(Comparator<ListItem> { o1, o2 ->
                val g1 = sortRank(o1.data)
                val g2 = sortRank(o2.data)
                when {
                    g1 > g2 -> -1
                    g1 < g2 -> 1
                    else -> o1.getTitle().toString().compareTo(o2.getTitle().toString())
                }
            })
        } else if (id == DISTANCE_SORT_ID) {
            SortUtils.sort(items, Sorters.comparator())
        } else if (id == TIME_SORT_ID) {
            SortUtils.sortByLastUpdate(items)
        }

        // store selected sort and notify recycler view about data change
        AppSettings.prim.putPref(id, SORT_KEY)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Rank of the item for the smart sort, higher values go first.
     */
    private fun sortRank(data: Any?): Int {
        // Ranks are 10 for a track, 1 to 8 for a waypoint depending on its type, and 0 for
        // anything else.
        var g1: Int
        when (data) {
            is Track -> g1 = 10
            is Waypoint -> {
                g1 = when (data.type) {
                    52.toByte() -> {
                        // A cached waypoint of this type ranks 1 and an uncached one ranks 3, so
                        // uncached ones sort first.
                        if (CacheCapability.isCached(data)) {
                            1
                        } else {
                            3
                        }
                    }

                    61.toByte() -> 8
                    57.toByte() -> 2
                    else -> 5
                }
            }
            else -> g1 = 0
        }
        return g1
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // clean all from cache
        removeOthers(null)
    }

    /**
     * Remove all items except one from cache.
     * @param gdExcept item that should remain in cache
     */
    private fun removeOthers(gdExcept: GeoData?) {
        for (i in items) {
            val gd = i.data as GeoData
            // Identity comparison, so only the exact selected object stays in the cache and any
            // other instance is removed. The cast above requires every item's data to be a
            // GeoData.
            if (i.data !== gdExcept) {
                CacheManager.getCache().getItems().remove(gd)
            }
        }
        // Flushed once, after all removals.
        CacheManager.getCache().flush()
    }

    /**
     * Handler that is used to set back selected item.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(mapSource: MapSources.MapSource, geoData: GeoData)
    }
}
