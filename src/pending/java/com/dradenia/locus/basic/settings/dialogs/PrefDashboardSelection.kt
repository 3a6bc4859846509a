/*
 * Stores whether a dashboard is shown on the map screen, the path of the last chosen dashboard and
 * a short recent list, and applies changes to the map. Values are loaded from and saved to a
 * preference section, and only the primary section holds the recent list. selectPath and disable
 * change the fields, and clearIfUnavailable resets them when the preference is not available.
 * onValueChanged then swaps the SetDashboardCommand in the map's action container. The dialog
 * lists the dashboards after a leading disable row, and its clicks go to
 * DashboardSelectionListener.
 */
package com.dradenia.locus.basic.settings.dialogs

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import callbacks.ListConfig
import com.dradenia.android.library.core.settings.values.PrefCustom
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import dashboardActions.SetDashboardCommand
import dashboardTitles.DashboardNames
import dashboards.DashboardRegistry
import dialog.Dialog
import dialog.DialogAlignment
import app.dialog.DialogBuilder
import listTools.BaseAdapterSimple
import listTools.OptionItem
import listTools.RecyclerViewFactory
import logconfig.LogSettings
import logutils.LogHelper
import logging.LogWriter
import maps.MapHolder
import weltatra.android.locus.R
import app.locus.background.PaidStorage as PreferenceSection
import prefs.PrefDialogFragment
import prefs.isAvailable
import app.ui4.AnalyticsParams as ScreenInfo
import app.context.AppContextHolder as CurrentActivityHolder
import app.context.ResourceUtils
import app.connectivity.StringUtils

class PrefDashboardSelection : PrefCustom(
    R.string.dashboard,
    R.string.dashboard_desc,
    "KEY_DIA_DASHBOARD_SELECTION",
    Unit,
    null
) {

    companion object {

        /**
         * Clear the preference if the dashboard is not available.
         */
        @JvmStatic
        fun PrefDashboardSelection.clearIfUnavailable() {
            // Resets both the flag and the path, so an unavailable preference never keeps a
            // dashboard selected.
            if (!isAvailable(Unit, true, true))  {
                showDashboard = false
                lastDashboard = ""
            }
        }

    }

    var showDashboard = false

    var lastDashboard = ""
        /**
         * Only this class can assign it: through loading, selectPath or the reset in
         * clearIfUnavailable.
         */
        private set

    var lastUsedDashboards: List<String> = emptyList()

    // OVERRIDDEN METHODS

    init {
        attachTo(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        showDashboard = settingsEx.getValue(showDashboard, "KEY_B_MAP_SCREEN_SHOW_DASHBOARD")
        // A blank stored path is skipped, so the value already in memory is kept rather than
        // cleared.
        settingsEx.getValue(lastDashboard, "KEY_S_MAP_SCREEN_LAST_DASHBOARD")
            .ifBlank { null }
            ?.let { lastDashboard = it }
        // Only the primary section holds the recent list; no other section reads or writes it.
        if (settingsEx == PreferenceSection.prim) {
            lastUsedDashboards = settingsEx.getList("KEY_AS_MAP_SCREEN_LAST_USED_DASHBOARDS")
        }
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(showDashboard, "KEY_B_MAP_SCREEN_SHOW_DASHBOARD")
        settingsEx.putPref(lastDashboard, "KEY_S_MAP_SCREEN_LAST_DASHBOARD")
        if (settingsEx == PreferenceSection.prim) {
            settingsEx.setList("KEY_AS_MAP_SCREEN_LAST_USED_DASHBOARDS", lastUsedDashboards)
        }
    }

    // FUNCTIONALITY METHODS

    fun disable() {
        showDashboard = false
        clearIfUnavailable()
    }

    fun selectPath(path: String) {
        // The path is stored even when it is invalid, but the dashboard is shown only for a valid
        // path.
        showDashboard = StringUtils.isValidPath(path)
        lastDashboard = path
        clearIfUnavailable()
    }

    override fun getSummary(): CharSequence = if (showDashboard && DashboardSupport.isEnabled()) {
        // Prefers the registered dashboard's name and falls back to the display name
        // DashboardNames gives for the path.
        DashboardRegistry.find(lastDashboard)?.name ?: DashboardNames.getDisplayName(lastDashboard)
    } else {
        ResourceUtils.getStringRes(R.string.disable)!!
    }

    override fun onValueChanged() {
        // update dashboard only if a valid activity is found
        val act = CurrentActivityHolder.currentActivity
        // Without a live activity nothing changes, not even the recent list. The event is logged
        // only when the log priority is 3 or lower.
        if (act == null || act.isFinishing) {
            val logSettings = LogSettings.instance
            if (LogHelper.priority(logSettings.level) <= 3) {
                LogWriter.log(
                    null,
                    logSettings.tag + "PrefDashboardSelection",
                    "onValueChanged(), main activity is in invalid state"
                )
            }
            return
        }

        if (showDashboard && DashboardSupport.isEnabled()) {
            MapHolder.getRegistry()
                ?.container
                ?.let { container ->
                    // replace previous dashboard action with the new one
                    val command = SetDashboardCommand(lastDashboard)
                    val mas = container.activity as MainActivityMap
                    // The old command is removed first. The loop below then notifies only the
                    // remaining actions, and the copied set cannot contain the old command.
                    container.removeAction(SetDashboardCommand::class.java)
                    for (action in container.actions.value) {
                        action.onOtherAdded(mas, command)
                    }
                    // A fresh set is published through mutableActions after the command's onAdded,
                    // so observers see the complete new set at once.
                    val actions = container.actions.value.toMutableSet()
                    command.onAdded(mas)
                    actions.add(command)
                    container.mutableActions.value = actions
                }

            // Moves the path to the front of the recent list without duplicates and keeps three
            // entries. With [b, c, d], choosing c gives [c, b, d] and choosing a gives [a, b, c].
            lastDashboard.takeIf { it.isNotBlank() }?.let { dashboardId ->
                lastUsedDashboards = lastUsedDashboards.toMutableList().apply {
                    this.remove(dashboardId)
                    this.add(0, dashboardId)
                }
                    .take(3)
            }
        } else {
            // When disabled or unsupported, only the command is removed; the recent list stays as
            // it is.
            MapHolder.getRegistry()
                ?.container
                ?.removeAction(SetDashboardCommand::class.java)
        }
    }

    override fun createDialog(act: FragmentActivity): PrefDialogFragment<*> {
        return PrefFragment()
    }

    // HELPER CLASSES

    /**
     * Dialog for selection of the dashboard.
     */
    class PrefFragment : PrefDialogFragment<PrefDashboardSelection>() {

        override fun buildDialog(bundle: Bundle?, custom: PrefCustom): Dialog {
            val selection = custom as PrefDashboardSelection

            // prepare list of available dashboards
            val rv: RecyclerView = DashboardRegistry.findRecyclerView(N0())
                ?: RecyclerViewFactory(N0(), ListConfig(21)).create()

            // add item that disables the dashboard
            val adapter = rv.adapter as BaseAdapterSimple
            // The disable row is inserted at index 0 so it is listed first, and notifyItemInserted
            // reports that insertion to the adapter's observers.
            val disableItem = OptionItem(Long.MIN_VALUE)
            disableItem.title = R.string.dashboard_disable
            disableItem.icon = R.drawable.ic_cancel
            adapter.items.add(0, disableItem)
            adapter.notifyItemInserted(0)

            val builder = DialogBuilder(P0(), true)
            builder.alignment = DialogAlignment.MIDDLE
            builder.setTitle(selection.titleRes, null)
            builder.view = rv
            builder.cancelable = true
            (rv.adapter as BaseAdapterSimple).itemClickListener = DashboardSelectionListener(selection, this)
            return builder.build(builder.alignment)
        }

        override fun getState() = ScreenInfo("Dashboard selection", "PrefDashboardSelection.PrefFragment", null)
    }
}
