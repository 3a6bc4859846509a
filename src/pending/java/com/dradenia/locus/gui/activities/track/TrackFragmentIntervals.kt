/*
 * Shows a track split into equal-distance intervals as a list, with a toolbar submenu for choosing
 * the interval length. Creation prepares the loading panel and recycler view, and each refresh
 * reapplies the stored interval through setInterval. setInterval checks the value, saves it and
 * computes interval items from the activity's track, then shows either an empty-state panel or a
 * new adapter with a header row. A custom length comes back in onActivityResult under request code
 * 12039 and is converted before taking the same path. Each row's button opens a popup that shows
 * that interval on the map together with the current list.
 */
package com.dradenia.locus.gui.activities.track

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import common.AdapterHelper
import common.HeaderAdapter
import common.Interval
import common.IntervalHolder
import common.IntervalSettings
import common.IntentHelper
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import common.MenuHelper
import parsing.ParseUtils as NumberParser
import common.ProFeatures
import common.QueryFilter
import common.TrackChecks
import o.Toaster
import common.UtilsFormat
import o.StringResolver
/**
 * Track intervals.
 */
class TrackFragmentIntervals : TrackScreen.BasicFragment() {

    /**
     * Class for serving intervals data.
     */
    private inner class IntervalAdapter(context: Context, items: List<Interval.Item>) :
            HeaderAdapter<Interval.Item, IntervalHolder>(context, items) {

        /**
         * Inflates the row without attaching it to the parent, leaving attachment to the recycler
         * view.
         */
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): IntervalHolder {
            val root = inflater.inflate(R.layout.view_adapter_item_track_interval, parent, false)
            return IntervalHolder(root)
        }

        override fun onBindViewHolder(holder: IntervalHolder, item: Interval.Item, position: Int) {
            // The lambda captures the item bound at this position, so the popup acts on this row's
            // interval even though one callback type serves every row.
            val callback: (View) -> Unit = { btn -> showPopupMenu(btn, item) }
            holder.bind(item, callback)
        }
    }

    // view
    private var recyclerView: RecyclerView? = null
    private var infoPanel: LoadingSwitcher? = null
    /**
     * Replaced by every successful setInterval, emptied by initViews, and handed whole to
     * showOnMap from the row popup.
     */
    private var intervals: MutableList<Interval.Item> = ArrayList()

    override fun onCreateContent(savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
    }

    override fun refreshContent() {
        loadIntervals()
    }

    override fun getLayoutId(): Int {
        return getLayoutRes()
    }

    /**
     * Get text for label for distance of interval column, related to current units.
     */
    private val distanceHeader: String
        get() {
            val typeStr: String
            // Feet and miles both use the feet label, and displayUnit uses the same test, so the
            // label matches the conversion applied to the entered number.
            if (UtilsFormat.UNIT_DISTANCE.isFeet || UtilsFormat.UNIT_DISTANCE.isMiles) {
                typeStr = StringResolver.getS(R.string.in_feet)
            } else {
                typeStr = StringResolver.getS(R.string.in_meters)
            }
            return StringResolver.getS(R.string.distance_of_interval) + " (" + typeStr + ")"
        }

    fun getLayoutRes(): Int {
        return R.layout.view_loading_switcher_rv_fab
    }

    /**
     * Initialize views after successful layout loading.
     *
     * @param savedInstanceState additional saved instance state
     */
    fun initViews(savedInstanceState: Bundle?) {
        // remove old data
        intervals.clear()

        // init info panel
        infoPanel = LoadingSwitcher(R.id.frame_layout_container, view)

        // init recycler view
        recyclerView = view.findViewById(R.id.recycler_view)
        if (recyclerView != null) {
            // Vertical, non-reversed layout, so intervals are listed top to bottom in the order
            // computed.
            recyclerView!!.layoutManager = LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false)
        }
        AdapterHelper.setup(recyclerView!!)
    }

    /**
     * Load interval data.
     */
    fun loadIntervals() {
        // apply stored interval
        setInterval(IntervalSettings.getInterval())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val itemInterval = MenuHelper.addSubMenu(menu, act, 0, StringResolver.getS(R.string.distance),
                R.drawable.ic_symbol_distance, MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Each value's index becomes its menu item id, and the pro check depends on that index.
        val intervals = IntervalSettings.getIntervalValues()
        val isProActivity = ProFeatures.getLicence().isActive()
        for (i in intervals.indices) {
            val value = intervals[i]

            // Without an active licence only index 2 is free. With four values, indices 0, 1 and 3
            // get a pro badge and open the purchase screen instead.
            val needPro = !isProActivity && i != 2
            var title: CharSequence = IntervalSettings.formatInterval(value)
            if (needPro) {
                title = ProFeatures.getLicence().addProBadge(title)
            }
            itemInterval.add(0, i, 0, title)
                    .setOnMenuItemClickListener { item ->
                        if (!needPro || ProFeatures.getLicence().isActive()) {
                            setInterval(value)
                            return@setOnMenuItemClickListener true
                        } else {
                            // show purchase
                            ProFeatures.getLicence()
                                    .showPurchase("track_fragment_intervals", act)
                            true
                        }
                    }
        }

        // pick different mode
        itemInterval.add(0, 1000, 0, ProFeatures.getLicence().getResString(R.string.define))
                .setOnMenuItemClickListener {
                    // check license
                    if (!ProFeatures.getLicence().isActive()) {
                        // show purchase
                        ProFeatures.getLicence()
                                .showPurchase("track_fragment_intervals", act)
                        return@setOnMenuItemClickListener true
                    }

                    // show dialog for value definition (request code of custom interval)
                    val builder = IntentHelper.Builder(12039)
                    builder.setIcon(R.drawable.ic_edit)
                    builder.setTitle(distanceHeader)
                    builder.setValue("")
                    // Signed integer input accepts negative numbers. These fall under the 100
                    // lower bound in setInterval and are rejected there.
                    builder.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                    builder.setCancelable(false)

                    IntentHelper.startInput(this@TrackFragmentIntervals, builder)
                    true
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of custom interval definition
        if (requestCode == 12039) {
            // A null result leaves the current interval and list unchanged.
            val result = IntentHelper.getResult(resultCode, data)
            if (result != null) {
                // Conversion happens before the bound check, so the 100 limit applies to the
                // converted value. With feet units, 500 becomes about 152.4 and is accepted, while
                // 300 becomes about 91.4 and is rejected.
                setInterval(displayUnit(NumberParser.parseFloat(result)))
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Set new interval and compute data.
     *
     * @param value interval
     */
    private fun setInterval(value: Float) {
        // check lower bound of interval value
        if (value < 100.0f) {
            // A rejected value is neither saved nor computed, so whatever list is on screen stays.
            Logger.log("setNewInterval($value), invalid value")
            // The limit in the message is formatted in the user's current distance units.
            val msg = StringResolver.getS(R.string.interval_must_be_greater_then_X,
                    UtilsFormat.UNIT_DISTANCE.formatLocal(100.0, true))
            Toaster.show(msg, Toaster.ToastDuration.LONG)
            return
        }

        // save into settings
        IntervalSettings.setInterval(value)

        // compute data
        val interval = Interval(Interval.Type.DISTANCE, value)
        // If the track is not ready, compute is skipped and items stay empty, which leads to the
        // empty-state panel below.
        if (TrackChecks.isReady(act.track, true)) {
            interval.compute(act.track)
        }
        // The items are copied into a mutable list owned by this fragment.
        intervals = interval.items.toMutableList()

        // refresh data
        // check not empty data
        if (intervals.size == 0) {
            // activate empty info panel
            val icon = R.drawable.var_panel_info_empty_01
            val txtTitle = StringResolver.getS(R.string.track_cannot_show_intervals)
            val txtDesc = StringResolver.getS(R.string.track_cannot_show_intervals_desc)
            // Returns before an adapter is built, so the header and list setup below run only when
            // there is data.
            infoPanel!!.showInfoState(icon, AnnotatedText(txtTitle), AnnotatedText(txtDesc))
            return
        }

        // create search filter
        val filter = QueryFilter("")
        filter.setView(recyclerView!!)

        // set new adapter
        val adapter = IntervalAdapter(act,
                intervals)
        // add standard interval header
        val header = View.inflate(act, R.layout.view_list_adapter_track_intervals_header, null)
        // The header is added before the adapter is attached, so it appears on the first layout.
        adapter.addHeader(header)
        recyclerView!!.adapter = adapter

        // show result
        filter.showView(recyclerView!!)
        // Hidden only after the adapter and view are in place.
        infoPanel!!.postLoadingVisibility(false)
    }

    /**
     * Show popup menu with actions for a single interval.
     */
    private fun showPopupMenu(v: View, item: Interval.Item) {
        // prepare popup menu
        val ctx: Context = act
        val popup = PopupMenuEx(ctx, v)
        popup.addItem(0, R.string.show_on_map, R.drawable.ic_map)
        // Only item 0 is added, so only that id is handled. The click is always reported as
        // consumed.
        popup.setOnItemClick { (itemId) ->
            when (itemId.toInt()) {
                // The whole interval list goes along with the chosen item, not just the single
                // interval.
                0 -> IntervalSettings.showOnMap(act.track, intervals, item)
            }
            true
        }
        popup.showPopup()
    }

    /**
     * Convert entered distance to meters, if we show feet or miles.
     */
    private fun displayUnit(value: Float): Float {
        // Divides by 3.2808 for both feet and miles units. For example, 1000 becomes about 304.8.
        if (UtilsFormat.UNIT_DISTANCE.isFeet || UtilsFormat.UNIT_DISTANCE.isMiles) {
            return value / 3.2808f
        } else {
            return value
        }
    }
}
