package com.dradenia.locus.basic.geocaching.toolsScreen

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.locus.background.PaidStorage as AppSettings
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import o.ItemAdapter
import o.ListItem
import app.ListItemFactory
import app.MenuItemHelper
import app.NumberFormatter
import o.RecyclerBuilder
import o.Toaster
import o.StringResolver
import com.dradenia.android.library.core.gui.CoreActivity
import com.dradenia.android.library.geocaching.api.data.network.model.GcList
import weltatra.android.locus.R

class GcPocketQueriesFragment : GcCoreFragment() {

    private val listItems = ArrayList<ListItem>()
    private lateinit var pqAdapter: ItemAdapter

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstaceState: Bundle?): View {
        val view = inflater.inflate(R.layout.gc_pq_list_fragment, viewGroup, false)

        // complete data
        listItems.clear()
        model.pocketQueries.value?.map {
            // Each pocket query becomes a checkable row. If the model has no list yet, the list
            // stays empty and the screen shows no rows.
            listItems.add(ListItemFactory.create(it).apply { setCheckable(true) })
        }

        // build main items list
        RecyclerBuilder(act) {
            pqAdapter = createAdapter(listItems)
            applyDefaults()
        }.attachTo(view, R.id.recycler_view)

        // set buttons panel
        val pOpen = view.findViewById<PanelButtons>(R.id.panel_buttons)
        pOpen.setButton(DialogInterface.BUTTON_POSITIVE, R.string.import_action) {
            val pqs = ArrayList<GcList>()
            // Rows are collected in list order, so the selected queries keep the current sort
            // order.
            listItems.indices.filter { listItems[it].isChecked() }.forEach {
                pqs.add(listItems[it].getData() as GcList)
            }

            // import selected PQ
            if (pqs.size < 1) {
                Toaster.show(R.string.select_at_least_one_object)
            } else {
                model.importPocketQueries(pqs)
            }
            true
        }
        pOpen.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.back) {
            act.navigateBack()
            true
        }

        // apply current sort type
        applySort(AppSettings.prim.getValue(100L, "KEY_L_GEOCACHING_PQ_LAST_ITEMS_LIST_SORT"))

        return view
    }

    override fun onResume() {
        super.onResume()
        act.getActionBarHelper().setTitleRes(com.dradenia.locus.core.R.string.pocket_queries)
    }

    /**
     * This method will ensure correct menu item creation for appropriate tool screen
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // add items
        val actSort = AppSettings.prim.getValue(100L, "KEY_L_GEOCACHING_PQ_LAST_ITEMS_LIST_SORT")
        // Menu item ids are the sort type values themselves, so onOptionsItemSelected() can pass
        // them straight to applySort().
        MenuItemHelper.addItem(menu, act as CoreActivity, 100,
                getSortLabel(100L, actSort), R.drawable.ic_symbol_az, MenuItem.SHOW_AS_ACTION_NEVER)
        MenuItemHelper.addItem(menu, act as CoreActivity, 102,
                getSortLabel(102L, actSort), R.drawable.ic_symbol_time, MenuItem.SHOW_AS_ACTION_NEVER)

        // call super
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    /**
     * Processing of all user selections
     *
     * @param item
     * selected menu item
     * @return <code>TRUE</code> if selection was successfully processed, <code>FALSE</code> otherwise
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            100 -> {
                applySort(100L)
                true
            }
            102 -> {
                applySort(102L)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Process pocket queries list sorting by defined sort type
     *
     * @param sort
     * selected sort type
     */
    private fun applySort(sort: Long) {
        // change sort type
        if (sort == 100L) {
            // Lists of zero or one item need no sorting.
            if (listItems.size > 1) {
                // The comparator takes lhs before rhs, so names sort ascending, and items with a
                // null name go first.
                listItems.sortWith(Comparator { lhs, rhs -> compareValues((lhs.getData() as GcList).name, (rhs.getData() as GcList).name) })
            }
        } else if (sort == 102L) {
            if (listItems.size > 1) {
                // The comparator takes rhs before lhs, so the most recently updated query comes
                // first.
                listItems.sortWith(Comparator { lhs, rhs -> (rhs.getData() as GcList).lastUpdatedDateUtc.time.compareTo((lhs.getData() as GcList).lastUpdatedDateUtc.time) })
            }
        }

        // store information
        AppSettings.prim.putPref(sort, "KEY_L_GEOCACHING_PQ_LAST_ITEMS_LIST_SORT")
        activity?.invalidateOptionsMenu()

        // update view
        pqAdapter.refresh()
    }

    /**
     * An unknown sort type gives an empty label. The active sort type is highlighted so the menu
     * shows the current choice.
     */
    private fun getSortLabel(sortType: Long, actSort: Long): CharSequence {
        // get label for sort type
        var title: CharSequence = ""
        when (sortType) {
            100L -> title = StringResolver.getS(R.string.sort_by_name)
            102L -> title = StringResolver.getS(R.string.sort_by_last_update)
        }

        // highlight currently active sort type
        if (sortType == actSort) {
            title = NumberFormatter.highlight(title)
        }

        return title
    }

    companion object
}
