/*
 * Adds the track-recording panel's concrete toolbar menu and its sensor settings row. The toolbar
 * button opens a bottom-sheet popup with statistics, save-part, sensor manager, settings and
 * extra-menu entries, and each selection runs at once. The settings row shows the current
 * profile's sensors and lets the user pick new ones, then redraws itself.
 */
package com.dradenia.locus.basic.features.mainActivity.sidePanels

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.actions7.ActionRegistry2 as ActionRegistry
import app.AppContext
import app.actions5.ActionSource as MenuId
import app.PreferencesHelper
import app.SensorsHelper
import o.Toaster
import app.TrackRecordingService
import app.TrackRecordingState
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import app.dialog.BaseDrawerActivity as CustomActivity
import weltatra.android.locus.R
import com.dradenia.locus.core.R as CoreR

/**
 * Implementation of [TrackRecFragmentMapBase].
 */
class TrackRecFragmentMap : TrackRecFragmentMapBase() {

    /**
     * isRecording is computed once when the popup opens, so the statistics entry acts on the state
     * at that moment.
     */
    override fun onToolbarButtonClick(view: View) {
        // prepare values
        val isRecording = TrackRecordingService.track != null && app.track5.RecordingController.isRecording &&
                TrackRecordingState.pointsCount > 0

        // show popup
        PopupMenuEx(act, view).apply {
            // The statistics entry is only offered when the recorder reports statistics as
            // available, and it still needs recorded points to open.
            if (AppContext.getInstance().getTrackRecorder().isStatisticsAvailable()) {
                addItem(MENU_ID_STATISTICS.toLong(), CoreR.string.more_about_track, R.drawable.ic_track_info)
            }
            addItem(MENU_ID_CUSTOM_FILENAME.toLong(), CoreR.string.save_actual_part, R.drawable.ic_import)
            addItem(MENU_ID_SENSORS.toLong(), R.string.sen_sensors_manager, R.drawable.ic_sensors_manager)
            addItem(MENU_ID_SETTINGS.toLong(), R.string.settings, CoreR.drawable.ic_settings_track_rec)
            // Items added by the extra menu come back through the 1365 branch below, which passes
            // the same 13 argument to the extra menu.
            AppContext.getInstance().getExtraMenu().addItems(this, 13)
            setOnItemClick { (itemId) ->
                val result = when (itemId.toInt()) {
                    MENU_ID_STATISTICS -> {
                        if (isRecording) {
                            AppContext.getInstance().showTrackDetail(act, TrackRecordingService.track)
                        } else {
                            Toaster.show(CoreR.string.no_recorded_points)
                        }
                        true
                    }

                    MENU_ID_CUSTOM_FILENAME -> {
                        AppContext.getInstance().getTrackRecorder().saveActualPart(act)
                        true
                    }

                    MENU_ID_SETTINGS -> {
                        PreferencesHelper.show(act, 40)
                        true
                    }

                    MENU_ID_SENSORS -> {
                        // show sensor panel
                        ActionRegistry
                            .getAction(10706L)
                            ?.also {
                                it.prepare()
                                it.execute(
                                    act as CustomActivity, view,
                                    MenuId.TRACK_RECORD_PANEL
                                )
                            }
                        true
                    }

                    1365 -> {
                        AppContext.getInstance().getExtraMenu().onItemSelected(act, 13)
                        true
                    }

                    else -> true
                }

                return@setOnItemClick result
            }
        }.showBottomSheet()
    }

    override fun setupSettingsGroup(panel: ViewGroup) {
        val state = app.track5.RecordingController.getProfile()
        val hwInfo = SensorsHelper.getDescription(state.getSensors())

        val hwTextView = panel.findViewById<TextView>(R.id.text_view_hardware_devices)!!
        // An empty sensor description shows a fallback text instead of a blank row.
        if (hwInfo.isNotEmpty()) {
            hwTextView.text = hwInfo
        } else {
            hwTextView.setText(CoreR.string.no_selected_sensor)
        }

        val imageButton = panel.findViewById<ImageButton>(R.id.image_button_hardware_devices)!!
        with(imageButton) {
            setImageResource(R.drawable.ic_edit)
            setOnClickListener {
                // Once selection ends, the method runs again on the same panel, refreshing the
                // text and setting a new click listener.
                SensorsHelper.selectSensors(state) {
                    setupSettingsGroup(panel)
                }
            }
        }
    }

    companion object {
        /**
         * The ids only need to differ from each other and from the extra-menu id matched in the
         * click handler.
         */
        private const val MENU_ID_STATISTICS = 1
        private const val MENU_ID_CUSTOM_FILENAME = 2
        private const val MENU_ID_SENSORS = 5
        private const val MENU_ID_SETTINGS = 7
    }
}
