/*
 * Lists a track's splits at a chosen distance interval. On creation the dialog inflates a loading
 * switcher with a recycler view and loads intervals for the stored distance. The title's menu icon
 * opens a popup of preset distances and a custom entry, and every choice goes through
 * setNewInterval2. That method rejects values under 100, saves the value, computes intervals and
 * shows either an empty info state or a list with a header. Tapping a row opens a menu whose only
 * action applies that interval to the track on the map.
 */
package com.dradenia.locus.basic.features.trackScreen.pages

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.features.trackScreen.ATrackContentDialog

import weltatra.android.locus.R

import o.AdapterHelper
import com.dradenia.android.library.core.gui.CoreActivity
import o.DeviceUtils
import o.HeaderAdapter
import o.IntervalCalculator
import o.IntervalHolder
import o.IntervalSettings
import o.IntentHelper
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Licensing
import o.Logger
import o.MaterialDialog
import o.QueryFilter
import o.Toaster
import o.TrackChecks
import locus.api.objects.geoData.Track
import o.UtilsFormat
import o.StringResolver

/**
 * Class for showing different intervals for track.
 */
class TrackIntervalsDialog : ATrackContentDialog() {

    // views
    private lateinit var switcher: LoadingSwitcher
    private lateinit var recyclerView: RecyclerView

    // data
    private var intervals = listOf<IntervalCalculator.Interval>()

    // = Instance =

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(
            R.layout.view_loading_switcher_rv_fab, null)
        initViews(view)

        return MaterialDialog.AlertDialogBuilder(requireActivity(), true)
            .setTitle(track.name)
            .setMenuItem(R.drawable.ic_symbol_distance, object: MaterialDialog.ActionMenuListener {
                override fun onAction(
                    dialog: MaterialDialog,
                    view: View,
                    item: Int
                ): Boolean {
                    showIntervalsMenu(view)
                    return false
                }
            })
            .setView(view)
            .setCancelable(true)
            .create()
    }

    companion object Instance {

        /**
         * Opens the dialog for the given track through the shared base-class helper.
         */
        fun show(act: CoreActivity, track: Track) {
            ATrackContentDialog.showDialog(act, TrackIntervalsDialog(), track)
        }
    }

    /**
     * Initialize views and load data.
     */
    private fun initViews(v: View) {
        // create initial data
        intervals = mutableListOf()

        // loading layout
        switcher = LoadingSwitcher(R.id.frame_layout_container, v)

        // initialize recycler view
        recyclerView = v.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            AdapterHelper.setup(this)
        }
        loadIntervals()
    }

    /**
     * Load intervals for the currently stored interval distance.
     */
    private fun loadIntervals() {
        // Goes through the same path as a menu choice, so the stored value is checked and saved
        // again.
        setNewInterval2(IntervalSettings.current())
    }

    // = Intervals menu =

    private fun showIntervalsMenu(view: View) {

        val pm = PopupMenuEx(requireContext(), view)
        val premiumFeatures = Licensing.features()

        // add intervals settings
        val values = IntervalSettings.presets()
        // Availability is read once while the menu is built and then fixed for each item as
        // isLocked.
        val isUniversalItemAvailable = premiumFeatures.isAvailable()
        for (i in values.indices) {
            val item = values[i]
            // The preset at index 2 is never locked, and when premium features are available no
            // preset is locked.
            val isUniversalItem = i == 2
            val isLocked = !isUniversalItemAvailable && !isUniversalItem
            // Locked presets get a label decorated by premiumFeatures, while the others show the
            // plain label.
            pm.addItem(
                id = i.toLong(),
                text = if (isLocked)
                    premiumFeatures.decorate(IntervalSettings.label(item))
                else IntervalSettings.label(item)
            ) {
                when {
                    // Availability is checked again on click, so a preset that was locked when the
                    // menu was built still applies if features have become available since.
                    !isLocked || premiumFeatures.isAvailable() -> setNewInterval2(item)
                    else -> premiumFeatures.showPremium("track_fragment_intervals")
                }
                true
            }
        }

        // define new item
        pm.addItem(1000, premiumFeatures.text(R.string.define)) {
            // The custom entry needs premium features; without them the premium prompt is shown
            // and no input dialog opens.
            if (!premiumFeatures.isAvailable()) {
                premiumFeatures.showPremium("track_fragment_intervals")
                return@addItem true
            }

            // Request code 12039 ties this numeric input dialog to the matching branch in
            // onActivityResult, and leaving the field empty is allowed.
            IntentHelper.startDialog(this, IntentHelper.Request(12039).apply {
                setIcon(R.drawable.ic_edit)
                setTitle(StringResolver.getS(R.string.distance_of_interval))
                setHint(getDistanceTitle())
                setInputType(InputType.TYPE_CLASS_NUMBER
                    or InputType.TYPE_NUMBER_FLAG_SIGNED)
                setRequired(false)
            })
            true
        }

        // show menu
        pm.showPopup()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        // distance of new interval
        if (requestCode == 12039) {
            // The result is parsed as a distance, converted to meters for feet or miles, and
            // checked in setNewInterval2. The method returns for this code whether or not a result
            // came back, so super never sees it.
            IntentHelper.getResult(resultCode, data)?.let {
                // set new interval
                DeviceUtils.parseDistance(it).let {
                    setNewInterval2(convertDistance(it))
                }
            }
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun getDistanceTitle(): String {
        // Feet and miles both ask for the value in feet, which matches convertDistance dividing by
        // the feet-per-meter factor.
        val metricAbv = if (UtilsFormat.UNIT_DISTANCE.isFeet || UtilsFormat.UNIT_DISTANCE.isMiles) {
            StringResolver.getS(R.string.in_feet)
        } else StringResolver.getS(R.string.in_meters)
        return "${StringResolver.getS(R.string.distance_of_interval)} ($metricAbv)"
    }

    // = Interval select menu =

    private fun setNewInterval2(value: Float) {

        // Example: 300 ft converts to about 91.4, so it is rejected here with a toast naming the
        // 100 limit in local units, and the current list stays as it is.
        if (value < 100.0f) {
            Logger.warn("setNewInterval($value), invalid value")

            // show message
            Toaster.show(
                StringResolver.getS(
                    R.string.interval_must_be_greater_then_X,
                    UtilsFormat.UNIT_DISTANCE.formatLocal(100.0, true)),
                Toaster.ToastDuration.LONG
            )
            return
        }

        // save current value
        IntervalSettings.save(value)

        // refresh content
        IntervalCalculator(IntervalCalculator.Mode.DISTANCE, value).also {
            // The track is handed to the calculator only when needsRebuild says so, while
            // calculate runs either way.
            if (TrackChecks.needsRebuild(track, true)) {
                it.apply(track)
            }
            intervals = it.calculate().toMutableList()
        }

        // check number of intervals for this track
        if (intervals.isEmpty()) {
            // An empty result replaces the list with an info state explaining that intervals
            // cannot be shown for this track.
            switcher.showInfoState(
                R.drawable.var_panel_info_empty_01,
                AnnotatedText(StringResolver.getS(R.string.track_cannot_show_intervals)),
                AnnotatedText(StringResolver.getS(R.string.track_cannot_show_intervals_desc))
            )
        } else {
            // attach callback to search
            QueryFilter("").also {
                it.attachTo(recyclerView)

                // create adapter
                IntervalsAdapter(requireContext(), intervals).apply {
                    addHeader(View.inflate(requireContext(),
                        R.layout.view_list_adapter_track_intervals_header, null))
                    recyclerView.adapter = this
                }
                it.bindTo(recyclerView)

                // disable loading
                switcher.postLoadingVisibility(false)
            }
        }
    }

    private fun showIntervalMenu(view: View, interval: IntervalCalculator.Interval) {
        val pm = PopupMenuEx(requireContext(), view)
        pm.addItem(0, R.string.show_on_map, R.drawable.ic_map)
        pm.setOnItemClick { item ->

            when (item.id.toInt()) {
                0 -> {
                    // show interval on a map
                    val isApplied = IntervalSettings.applyTo(track, intervals, interval)
                    if (isApplied) {
                        dismiss()
                    }
                }
            }

            true
        }
        pm.showPopup()
    }

    // = Helper methods =

    private fun convertDistance(dist: Float) =
        if (UtilsFormat.UNIT_DISTANCE.isFeet || UtilsFormat.UNIT_DISTANCE.isMiles) {
            // Feet to meters: 1000 becomes about 304.8. Miles take the same path, because the
            // input hint asks for feet.
            dist / 3.2808f
        } else dist

    // = Adapter =

    private inner class IntervalsAdapter(
        context: Context,
        items: List<IntervalCalculator.Interval>
    ) : HeaderAdapter<IntervalCalculator.Interval, IntervalHolder>(context, items) {

        override fun createItemHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
            viewType: Int
        ): IntervalHolder {
            return IntervalHolder(inflater.inflate(
                R.layout.view_adapter_item_track_interval, parent, false))
        }

        override fun bindItem(
            holder: IntervalHolder,
            item: IntervalCalculator.Interval,
            position: Int
        ) {
            // A click on a row opens the row menu for that row's interval, anchored on the view
            // the holder passes in.
            holder.bind(item) {
                showIntervalMenu(it, item)
            }
        }

    }
}
