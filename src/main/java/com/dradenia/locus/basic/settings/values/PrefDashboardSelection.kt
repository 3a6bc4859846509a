/*
 * Stores whether a dashboard is shown on the map screen and which one, under three keys in
 * PaidStorage.prim. loadSettings and saveSettings move showDashboard and lastDashboard for any
 * storage, but the recent-dashboards list only for PaidStorage.prim. selectDashboard and disable
 * change the fields and then call resetIfNotValid, which clears both when setValueWithDefaults
 * returns false. onValueChanged rebuilds or removes the DashboardOverlay in the map's state holder
 * and moves the selection to the front of the recent list. The nested dialog shows the dashboard
 * list with an extra first row and hands clicks to PrefDashboardSelectionListener.
 */
package com.dradenia.locus.basic.settings.values

import app.ui4.AnalyticsParams
import android.annotation.SuppressLint
import android.os.Bundle
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import app.context.AppContextHolder
import dashboards.DashboardLookup
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.files2.FileUtils
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import weltatra.android.locus.R
import app.dashboard.DashboardOverlay
import app.dispatch3.PrefDialogFragment
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.connectivity.StringUtils as StringHelper
import app.ui6.AnnotatedText

/**
 * Preference to select the dashboard displayed on the map screen.
 */
class PrefDashboardSelection : PrefCustom(
    R.string.dashboard,
    R.string.dashboard_desc,
    "KEY_DIA_DASHBOARD_SELECTION",
    Unit,
    null) {

    /**
     * Dashboard to show. defaultSummary resolves it through DashboardLookup or shows its base
     * name, and resetIfNotValid sets it to empty.
     */
    @JvmField
    var lastDashboard = ""
    /**
     * Set by selectDashboard from whether the value has text. The overlay and summary need both
     * this and a paid state.
     */
    @JvmField
    var showDashboard = false
    /**
     * Up to three dashboards, newest first. It is only read from and written to PaidStorage.prim.
     */
    var lastUsedDashboards = emptyList<String>()

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(lambda: BaseDrawerActivity): PrefDialogFragment<PrefDashboardSelection> {
        return DashboardSelectionFragment()
    }

    override fun loadSettings(storage: PaidStorage) {
        // The current field value is the default for a missing key, so a missing key leaves the
        // field unchanged.
        showDashboard = (storage.getPref(
            showDashboard,
            MAP_SCREEN_SHOW_DASHBOARD
        ) as Boolean)
        // A blank stored string keeps the current value instead of clearing it. For example, a
        // stored "" with lastDashboard "a" leaves "a".
        lastDashboard = (storage.getPref(
            lastDashboard,
            MAP_SCREEN_LAST_DASHBOARD
        ) as String).takeUnless { it.isBlank() } ?: lastDashboard

        // skip all other storage types
        if (storage !== PaidStorage.prim) {
            return
        }
        lastUsedDashboards = storage.getStringList(MAP_SCREEN_LAST_USED_DASHBOARDS)
    }

    override fun saveSettings(storage: PaidStorage) {
        storage.putPref(showDashboard, MAP_SCREEN_SHOW_DASHBOARD)
        storage.putPref(lastDashboard, MAP_SCREEN_LAST_DASHBOARD)

        // skip all other storage types
        if (storage !== PaidStorage.prim) {
            return
        }
        storage.putStringList(MAP_SCREEN_LAST_USED_DASHBOARDS, lastUsedDashboards)
    }

    /**
     * Hides the dashboard but keeps lastDashboard, unless validation fails and clears it.
     */
    fun disable() {
        showDashboard = false
        resetIfNotValid(this)
    }

    /**
     * A blank value turns display off. For example, "" gives showDashboard false and lastDashboard
     * "".
     */
    fun selectDashboard(value: String) {
        showDashboard = StringHelper.hasText(value)
        lastDashboard = value
        resetIfNotValid(this)
    }

    /**
     * Regenerates the map's dashboard overlay from the current selection (after the dashboard
     * itself was edited): the old overlay is replaced by one built anew from [lastDashboard], or
     * removed when display is off. The selection itself is not changed.
     */
    fun reload() {
        onValueChanged()
    }

    // set default dashboard summary
    override fun defaultSummary(): AnnotatedText {
        // The dashboard name only shows while the dashboard is displayed and paid. Otherwise the
        // summary reads as disabled.
        if (showDashboard && paidState().isPaid) {
            // Unknown dashboards fall back to the base name of the stored value.
            val text = DashboardLookup.getInfo(lastDashboard)?.name ?: FileUtils.getBaseName(lastDashboard)
            return AnnotatedText(text)
        } else {
            return AnnotatedText(R.string.disable)
        }
    }

    override fun onValueChanged() {
        // check that the current activity is usable
        val c = AppContextHolder.fallbackActivity
        // Without a usable activity nothing changes: the overlay stays as it is and the recent
        // list is not updated.
        if (c == null || c.isFinishing) {
            val category = LogCategory.DEFAULT
            if (category.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.createTag(category, TAG),
                    "onValueChanged(), main activity is in invalid state",
                    null
                )
            }
            return
        }

        // insert or remove map selected dashboard overlay
        if (showDashboard && paidState().isPaid) {
            // With no map activity or state holder, the overlay step is skipped but the recent
            // list is still updated below.
            MainActivityMap.getMainActivityMap()?.stateHolder?.let { flowHolder ->
                val dashboardComponent = DashboardOverlay(lastDashboard)
                val primaryItem = flowHolder.primary as MainActivityMap
                // Removes old overlays first, so at most one DashboardOverlay is left after the
                // rebuild.
                flowHolder.removeItemsOfClass(DashboardOverlay::class.java)
                // Each tertiary item applies its settings to the new overlay, with the map as
                // first argument.
                for (item in flowHolder.tertiary.value) {
                    item.settings.invoke(primaryItem, dashboardComponent)
                }
                // The secondary set is published as the tertiary contents plus the new overlay,
                // which is stored against the map first.
                val set = flowHolder.tertiary.value.toMutableSet()
                dashboardComponent.store(primaryItem)
                set.add(dashboardComponent)
                flowHolder.secondary.value = set
            }

            // update list of last used dashboards
            if (!lastDashboard.isBlank()) {
                // Moves the entry to the front without duplicates. For example, [B, A, C] with A
                // gives [A, B, C], and [A, B, C] with D gives [D, A, B].
                lastUsedDashboards = lastUsedDashboards.toMutableList().apply {
                    remove(lastDashboard)
                    add(0, lastDashboard)
                }.take(3)
            }
        } else {
            // When display is off or unpaid, only the overlay is removed. The recent list is left
            // unchanged.
            MainActivityMap.getMainActivityMap()?.stateHolder?.also {
                it.removeItemsOfClass(DashboardOverlay::class.java)
            }
        }
    }

    /**
     * Dialog for selecting a dashboard.
     */
    class DashboardSelectionFragment : PrefDialogFragment<PrefDashboardSelection>() {

        /**
         * Set once a click changed the selection: the preference is then stored (see
         * [PrefDialogFragment.shouldSave]).
         */
        var valueChanged: Boolean
            get() = shouldSave
            set(value) {
                // valueChanged is just another name for shouldSave, so the two can't disagree.
                shouldSave = value
            }

        /**
         * Closes the dialog. A changed selection ([valueChanged]), or any with [force], is stored
         * first, so the map shows the chosen dashboard; [validate] replaces a refused value by the
         * default.
         */
        fun finishDialog(force: Boolean, validate: Boolean) {
            // Resetting the flag after storing means a later call without force does not store
            // again.
            if (valueChanged || force) {
                requireFactory().setValueWithDefaults(Unit, true, validate)
                valueChanged = false
            }
            dismiss()
        }

        @SuppressLint("InflateParams")
        override fun buildDialog(savedState: Bundle?, pPref: PrefCustom): AppDialog {
            val pref = pPref as PrefDashboardSelection
            // get dashboard list view
            val v = DashboardLookup.findListView(requireActivity()) ?:
                    ListBuilder(requireActivity()) { }.createRecyclerView()
            (v.adapter as ListItemAdapter).items.add(
                0,
                ListItemParams(Long.MIN_VALUE).also {
                    it.titleId = R.string.dashboard_disable
                    it.iconRes = R.drawable.ic_cancel
                }
            )
            // The adapter is told about the one inserted row.
            v.adapter!!.notifyItemRangeInserted(0, 1)

            // create builder
            val builder = DialogBuilder(requireContext(), true)
                .apply { dialogSize = DialogSize.MIDDLE }
                .setTitle(pref.titleId, null)
                .setCustomView(v)
                .setFullHeight(true)

            val adapter = v.adapter as ListItemAdapter
            // The listener gets the preference and this fragment, so it can change the selection
            // and close the dialog.
            adapter.clickListener = PrefDashboardSelectionListener(
                selection = pref,
                callback = this
            )

            // Builds the dialog at the middle size set on the builder above.
            return builder.create(builder.dialogSize)
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "Dashboard selection",
                "PrefDashboardSelection.PrefFragment",
                null,
                null
            )
        }
    }

    companion object {

        private const val TAG = "PrefDashboardSelection"

        /**
         * Keys for the flag, the selected dashboard and the recent list.
         */
        private const val MAP_SCREEN_SHOW_DASHBOARD = "KEY_B_MAP_SCREEN_SHOW_DASHBOARD"
        private const val MAP_SCREEN_LAST_DASHBOARD = "KEY_S_MAP_SCREEN_LAST_DASHBOARD"
        private const val MAP_SCREEN_LAST_USED_DASHBOARDS = "KEY_AS_MAP_SCREEN_LAST_USED_DASHBOARDS"

        /**
         * Runs setValueWithDefaults with validation on. If that is refused, display is turned off
         * and the selection cleared.
         */
        fun resetIfNotValid(pref: PrefDashboardSelection) {
            val valid = pref.setValueWithDefaults(Unit, true, true)
            if (!valid) {
                pref.showDashboard = false
                pref.lastDashboard = ""
            }
        }
    }
}
