/*
 * Keeps the map dashboard choice as two values, a show flag and the path of the last chosen
 * definition, and stores them under two fixed keys. Calls to setPath and reset change the fields
 * and then commit them through PrefChangeHelper.commit, and a rejected commit clears both fields.
 * onValueChanged passes the state to the main activity, either opening the chosen dashboard or
 * refreshing it. The nested dialog shows a recycler list with a fixed "disable" entry at the top.
 * Clicking an item reads its tag as the new path and updates the fields only if the choice
 * differs.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import com.dradenia.android.library.core.settings.values.PrefDialogUi
import com.dradenia.locus.core.R
import o.App
import o.AppSettings
import o.DH
import o.DefinitionStore
import o.ItemAdapter
import o.ListItem
import app.activity2.BaseActivity
import o.Logger
import o.MaterialDialog
import o.PrefChangeHelper
import o.Preference
import o.RecyclerBuilder
import o.StringResolver
import o.hasText

/**
 * Preference for selecting a dashboard shown on the map.
 */
class PrefDashboardSelection : Preference(R.string.dashboard, R.string.dashboard_desc,
        "KEY_DIA_DASHBOARD_SELECTION") {

    /**
     * Flag for defining if dashboard is or is not shown on the map
     */
    private var showDashboard: Boolean = false

    /**
     * Path to the last selected definition which should be shown
     */
    var lastDashboard: String = ""
        /**
         * Only code in this class and its nested dialog can write the path, so it changes through
         * load, setPath, applySelection or a dialog click.
         */
        private set

    /**
     * Initialize option
     */
    init {
        loadSettings(AppSettings.get())
    }

    /**
     * Get selected dashboard path
     */
    val dashboardPath: String
        get() = if (showDashboard) lastDashboard else ""

    override fun load(settingsEx: AppSettings) {
        // Each field's current value is the default for a missing key, so a first run gives a
        // hidden dashboard and an empty path.
        showDashboard = settingsEx.get("KEY_B_MAP_SCREEN_SHOW_DASHBOARD", showDashboard)
        lastDashboard = settingsEx.get("KEY_S_MAP_SCREEN_LAST_DASHBOARD", lastDashboard)
    }

    override fun save(settingsEx: AppSettings) {
        // The path is saved even while the flag is false, so a path kept by reset survives
        // storage.
        settingsEx.set("KEY_B_MAP_SCREEN_SHOW_DASHBOARD", showDashboard)
        settingsEx.set("KEY_S_MAP_SCREEN_LAST_DASHBOARD", lastDashboard)
    }

    override fun onValueChanged() {
        // With no main activity, or one that is finishing, the change is only logged and no
        // dashboard call is made.
        if (App.getMain() == null || App.getMain()!!.isFinishing()) {
            Logger.w("PrefDashboardSelection", "onValueChanged(), main activity is in invalid state")
            return
        }

        if (showDashboard) {
            App.getMain()!!.openDashboard(lastDashboard)
        } else {
            // When the dashboard is hidden, nothing is opened and only refreshDashboard(true) is
            // called.
            App.getMain()!!.refreshDashboard(true)
        }
    }

    override fun createDialog(act: BaseActivity): PrefDialogUi<*>? {
        return PrefDialog()
    }

    override fun getSummary(): CharSequence? {
        if (showDashboard) {
            // The summary uses the info name from DH when DH has an entry for the path, and
            // otherwise uses the result of DefinitionStore.find for the same path.
            val dashboardInfo = DH.findInfo(lastDashboard)
            return if (dashboardInfo != null) {
                dashboardInfo.getName()
            } else {
                DefinitionStore.find(lastDashboard)
            }
        }

        // A hidden dashboard always shows the "disable" text, whatever path is stored.
        return StringResolver.getString(R.string.disable)
    }

    /**
     * We've selected a path to the dashboard.
     * @param path path to the dashboard definition
     */
    fun setPath(path: String) {
        // Any path for which hasText is false turns the dashboard off but is still stored. For
        // example, setPath("") gives a false flag, an empty path, and an empty dashboardPath.
        showDashboard = path.hasText()
        lastDashboard = path
        applySelection(commit = true, executeCallback = true)
    }

    /**
     * Hide the dashboard.
     */
    fun reset() {
        // Only the flag is cleared, so lastDashboard keeps the old path for the summary and for
        // storage.
        showDashboard = false
        applySelection(commit = true, executeCallback = true)
    }

    /**
     * Apply current settings, clear the selection if the change is not accepted.
     */
    private fun applySelection(commit: Boolean, executeCallback: Boolean) {
        val res = PrefChangeHelper.commit(
                this@PrefDashboardSelection,
                Unit,
                commit,
                executeCallback)
        // A rejected commit wipes both fields, so dashboardPath returns an empty string
        // afterwards.
        if (!res) {
            showDashboard = false
            lastDashboard = ""
        }
    }

    /***************************************************************
     *
     * PREF DIALOG
     *
     ****************************************************************/

    /**
     * Dialog used for dashboard selection.
     */
    class PrefDialog : PrefDialogUi<PrefDashboardSelection>() {

        override fun createDialogContent(savedInstance: Bundle?, factory: PrefDashboardSelection): MaterialDialog {
            // prepare content view
            val recyclerView = (DH.createRecycler(activity!!)
                    ?: RecyclerBuilder(activity!!) {
                        setItems(arrayListOf())
                    }.build())
            // The cast needs the recycler's adapter to be an ItemAdapter.
            val adapter = recyclerView.adapter as ItemAdapter

            // prepare fixed position items
            adapter.addItem(ListItem(0L) {
                setTitle(R.string.dashboard_disable)
                setIcon(R.drawable.ic_cancel)
            }, 0)

            // prepare dialog
            val builder = MaterialDialog.AlertDialogBuilder(requireContext(), true)
            builder.setSize(MaterialDialog.DialogSize.MIDDLE)
            builder.setTitle(factory.title)
            builder.setView(recyclerView, true)

            // react on choosing item
            adapter.setClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // get apply selection path
                    val newPath: String = (item.tag as String?) ?: ""
                    val newShow: Boolean = newPath.hasText()

                    // verify if selection did change
                    var isDirty = factory.showDashboard != newShow
                    if (factory.lastDashboard != newPath) {
                        isDirty = true
                    }
                    if (isDirty) {
                        factory.showDashboard = newPath.hasText()
                        factory.lastDashboard = newPath
                        this@PrefDialog.dismissSelf()
                    }

                    // called in any case
                    notifyChanged()
                }
            })

            return builder.create()
        }
    }

    companion object
}
