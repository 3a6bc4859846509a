/*
 * Shows a dialog with dashboard statistics for the track. setupDashboard reads a stored file path
 * from preferences and turns it into a dashboard definition. A valid definition gets a
 * DashboardView built into the layout's container, and the track is saved with that dashboard's
 * items; otherwise a prompt to choose a dashboard is added. The edit button lets the user pick a
 * file, stores its path under the same key and runs setupDashboard again on the same view.
 */
package com.dradenia.locus.basic.features.trackScreen.pages

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dradenia.locus.features.dashboard.DashboardView
import com.dradenia.locus.features.trackScreen.ATrackContentDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File

import weltatra.android.locus.R

import app.locus.background.PaidStorage as AppSettings
import o.ChooserCallback
import com.dradenia.android.library.core.gui.CoreActivity
import app.activity2.BaseActivity
import o.DefinitionStore
import o.DimensUtils
import o.EditTextUtils
import o.FileHelper
import app.error.ErrorInfo as ItemDataSource
import o.Logger
import o.MaterialDialog
import o.StringResolver
import o.ViewFactory
import o.ViewUtils
import o.DashboardSaver

/**
 * Class for showing track dashboard data.
 */
class TrackDashboardDialog : ATrackContentDialog() {

    // = Instance =

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(
            R.layout.track_screen_stats_basic, null)
        // The view is filled before the dialog is built, so the dialog opens already showing
        // either the dashboard or the prompt.
        setupDashboard(view)

        return MaterialDialog.AlertDialogBuilder(requireActivity(), true)
            .setTitle(track.name)
            .setView(view)
            .setCancelable(true)
            .create()
    }

    companion object Instance

    // = Dashboards methods =

    private fun setupDashboard(view: View) {
        // The container stays hidden while it is being filled and is shown again only at the end
        // of this method.
        val container = view.findViewById<LinearLayout>(R.id.linear_layout_container).also {
            ViewUtils.setVisible(it, false)
        }

        // find current dashboard
        val path = AppSettings.prim.getValue("", "KEY_S_TRACK_SCREEN_DASHBOARD")
        // An empty or missing stored path leaves the definition null instead of reading a file.
        val dDef = if (EditTextUtils.hasText(path)) {
            FileHelper.fromPath(path)
        } else null

        // check if dDef is valid
        if (DefinitionStore.isValid(dDef)) {
            // prepare dashboard
            val db = DashboardView(
                activity as BaseActivity,
                dDef!!,
                container,
                -1
            )
            // set current track to view
            DashboardSaver.save(track, db.items)
        } else {
            // add message about missing definition
            container.addView(
                ViewFactory.createMessage(
                    context = activity,
                    text = StringResolver.getS(R.string.choose_dashboard))
                        .also {
                            // Only the top padding changes, to 128 dp, which pushes the prompt
                            // down inside the container.
                            it.setPadding(it.paddingLeft, DimensUtils.dp(128f).toInt(), it.paddingRight,
                                it.paddingBottom)
                        }
            )
        }
        // Runs after either branch, so the container becomes visible with the dashboard or the
        // prompt in it.
        ViewUtils.setVisible(container, true)

        // setup FAB
        view.findViewById<FloatingActionButton>(R.id.fab).also {
            it.setImageResource(R.drawable.ic_edit)
            it.setOnClickListener {
                // The chosen file is handled by the callback below, while errors from the picker
                // are only logged.
                FileHelper.pick(
                    act = activity as CoreActivity,
                    callback = object : ChooserCallback<File> {
                        override fun onSelect(which: File) {
                            handleResult(which)
                        }

                        // The picked file's path is stored under the same key that
                        // setupDashboard reads. The dashboard is then rebuilt on the same view so
                        // the choice shows at once.
                        fun handleResult(result: File) {

                            // set new default and refresh
                            AppSettings.prim.putPref(
                                result.absolutePath, "KEY_S_TRACK_SCREEN_DASHBOARD")
                            setupDashboard(view)
                        }

                        override fun onError(result: ItemDataSource) {
                            Logger.warn("setLayout(), result: $result")
                        }

                        override fun onProgress(state: Int, title: CharSequence) {
                            TODO("Not yet implemented")
                        }
                    })
            }
        }
    }
}
