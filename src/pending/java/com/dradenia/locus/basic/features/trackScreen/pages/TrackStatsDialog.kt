/*
 * Shows a dialog of statistics for one track. The companion's show passes a new instance and the
 * track to showDialog. onCreateDialog then inflates a layout and fills it, and wraps it in a
 * material alert dialog titled with the track name. buildStatItems picks the stat ids and section
 * titles from the track's stats and its recorded state, and setupGrid hands that list to a private
 * ButtonPanel subclass. That panel creates one StatView per item and caches it by id, and its
 * register override passes the track and the cache to StatsRegistry.
 */
package com.dradenia.locus.basic.features.trackScreen.pages

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradenia.locus.features.trackScreen.ATrackContentDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import common.ButtonPanel
import app.activity2.ListItem as ButtonDef
import common.CheckBoxBinder
import common.FeatureFlags
import app.dialog.BaseDrawerActivity as LocusActivity
import o.MaterialDialog
import common.StatView
import common.StatViewFactory
import common.StatsRegistry
import o.StringResolver
import locus.api.objects.geoData.Track
import common.TrackUtils
import common.ViewMap
import o.ViewUtils

/**
 * onCreateDialog and setupViews read track from the base class, which show supplies through
 * showDialog along with the new instance.
 */
class TrackStatsDialog : ATrackContentDialog() {

    /**
     * The items are the fixed list given at construction, and bindItem and updateItems are empty,
     * so the panel never rebinds or replaces items after creating their views.
     */
    private class StatsGrid(
        private val itemList: List<ButtonDef>,
        private val track: Track,
        private val appContext: Context,
        panelContext: Context,
        size: Int,
        columns: Int,
        flag: Boolean
    ) : ButtonPanel(panelContext, size, columns, flag) {

        /**
         * Maps each stat id to its created view; createItemView fills it and register hands it on.
         */
        private val viewCache = ViewMap<StatView<*>>()

        override val items: List<ButtonDef> get() = itemList

        override fun createItemView(def: ButtonDef, parent: LinearLayout): View {
            // The item's time value, narrowed to Int, is both the factory id and the cache key,
            // e.g. an item built with 1212L yields id 1212.
            val id = def.time.toInt()
            val statView = createStatView(id)
            viewCache[id] = statView
            return statView
        }

        override fun register() {
            StatsRegistry.register(track, viewCache)
        }

        private fun createStatView(id: Int): StatView<*> {
            // Every stat view gets the same 18f value and the application context passed in, not
            // the panel context.
            val statView = StatViewFactory.create(appContext, id, 18f)
            statView.isClickable = false
            CheckBoxBinder.bind(statView, null)
            return statView
        }

        override fun bindItem(btn: View, def: ButtonDef) {}

        override fun updateItems(defs: List<ButtonDef>) {}
    }

    companion object {

        fun show(act: LocusActivity, track: Track) {
            ATrackContentDialog.showDialog(act, TrackStatsDialog(), track)
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // Inflated without a parent because the view is handed to the dialog builder rather than
        // attached here.
        val view: View = LayoutInflater.from(requireContext())
            .inflate(R.layout.track_screen_stats_basic, null)

        setupViews(view)

        val dialog = MaterialDialog.AlertDialogBuilder(context, true)
            .title(track.name)
            .view(view)
            .create(true)

        return dialog
    }

    private fun setupViews(view: View) {
        val list = buildStatItems(track)

        val layout = view.findViewById<LinearLayout>(R.id.linear_layout_container)

        // The layout's floating action button is hidden before the grid is built.
        val button = view.findViewById<FloatingActionButton>(R.id.fab)
        ViewUtils.hide(button)

        val context = requireContext()
        // The component_padding dimension later serves as margin, spacing, padding and height of
        // the grid.
        setupGrid(context, layout, track, list, StringResolver.getDimension(R.dimen.component_padding))
    }

    /**
     * Example: an unrecorded track with totalTime 3600, every other stat zero and the feature flag
     * off yields five entries: 1202, 1210, 1211, the interesting-stats header and 1216.
     */
    private fun buildStatItems(track: Track): List<ButtonDef> {
        val stats = track.stats
        val list = ArrayList<ButtonDef>()

        // A recorded track gets the time, speed, elevation and calories entries even when those
        // stats are zero, but never entry 1223.
        val recorded = TrackUtils.isRecorded(track)
        val hasTime = recorded || stats.totalTime > 0
        val hasSpeed = recorded || stats.maxSpeed > 0
        val hasElevation = recorded || stats.ascent != 0f || stats.descent != 0f
        // Heart rate, cadence and pause depend only on their own values, not on recorded state.
        val hasHeartRate = stats.heartRate > 0
        val hasCadence = stats.cadence > 0
        val hasCalories = recorded || stats.calories > 0
        val hasFlag = !recorded && FeatureFlags.enabled
        val hasPause = stats.pauseTime > 0

        // Always first, and the only entry marked selected.
        list.add(ButtonDef(1202L, "").apply { selected = true })

        if (hasTime) {
            list.add(ButtonDef(1210L, ""))
            list.add(ButtonDef(1211L, ""))
        }

        if (hasSpeed) {
            // Each section opens with an entry carrying this shared id and the section title; stat
            // entries carry an empty label.
            list.add(ButtonDef(-9223372036854775807L, StringResolver.getString(R.string.speed)))
            list.add(ButtonDef(1212L, ""))
            list.add(ButtonDef(1213L, ""))
        }

        if (hasElevation) {
            list.add(ButtonDef(-9223372036854775807L, StringResolver.getString(R.string.elevation)))
            list.add(ButtonDef(1207L, ""))
            list.add(ButtonDef(1208L, ""))
            list.add(ButtonDef(1203L, ""))
            list.add(ButtonDef(1204L, ""))
        }

        if (hasHeartRate) {
            list.add(ButtonDef(-9223372036854775807L, StringResolver.getString(R.string.heart_rate)))
            list.add(ButtonDef(1217L, ""))
            list.add(ButtonDef(1218L, ""))
        }

        if (hasCadence) {
            list.add(ButtonDef(-9223372036854775807L, StringResolver.getString(R.string.cadence)))
            list.add(ButtonDef(1220L, ""))
            list.add(ButtonDef(1221L, ""))
        }

        // These six flags match the inner checks one to one, so this header is added only when at
        // least one entry follows it.
        if (hasSpeed || hasElevation || hasCalories || hasTime || hasFlag || hasPause) {
            list.add(ButtonDef(-9223372036854775807L, StringResolver.getString(R.string.interesting_stats)))
            if (hasElevation) {
                list.add(ButtonDef(1205L, ""))
                list.add(ButtonDef(1206L, ""))
            }

            if (hasSpeed) {
                list.add(ButtonDef(1214L, ""))
            }

            if (hasCalories) {
                list.add(ButtonDef(1219L, ""))
            }

            if (hasTime) {
                list.add(ButtonDef(1216L, ""))
            }

            if (hasPause) {
                list.add(ButtonDef(1222L, ""))
            }

            if (hasFlag) {
                list.add(ButtonDef(1223L, ""))
            }
        }

        return list
    }

    private fun setupGrid(
        context: Context,
        layout: LinearLayout,
        track: Track,
        list: List<ButtonDef>,
        padding: Int
    ) {
        // helper resolved reflectively; the cause of a failed invocation is rethrown
        val sizeValue = try {
            // Called with 64f; the Float result, truncated to Int, becomes the size argument.
            Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                .invoke(null, 64f) as Float
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Both contexts are the same dialog context; flag is false.
        val grid = StatsGrid(
            itemList = list,
            track = track,
            appContext = context,
            panelContext = context,
            size = sizeValue.toInt(),
            columns = 2,
            flag = false
        )

        // All four setters receive the same padding value.
        grid.setMargin(padding)
        grid.setSpacing(padding)
        grid.setPadding(padding)
        grid.setHeight(padding)

        val columnsValue = try {
            // The same method with 2f; its truncated result replaces the columns value of 2 given
            // to the constructor.
            Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                .invoke(null, 2f) as Float
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        grid.setColumns(columnsValue.toInt())

        // The layout is passed as both arguments.
        grid.attachTo(layout, layout)
    }
}
