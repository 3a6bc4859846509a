/*
 * Handles clicks for the pressure sensor fragment, and the id given at construction picks the
 * behaviour. With id 0 it opens a two-item popup anchored at the clicked view. Any other id treats
 * the clicked view as one of the fragment's two radio buttons: it may first show a warning dialog,
 * then enables only the inputs that belong to that radio.
 */
package app.altitude;

import android.view.View;

import handlers.ActionHandler;

import app.popup.PopupMenuHelper;

import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import app.context.ResourceUtils;

import com.dradenia.locus.gui.activities.AltitudeManagerActivity;

import weltatra.android.locus.R;

public final class AltitudeClickListener implements View.OnClickListener {
    public final int id;
    public final AltitudeManagerActivity.PressureSensorFragment fragment;

    public AltitudeClickListener(AltitudeManagerActivity.PressureSensorFragment pressureSensorFragment, int id) {
        this.id = id;
        this.fragment = pressureSensorFragment;
    }

    @Override
    public final void onClick(View view) {
        AltitudeManagerActivity.PressureSensorFragment pressureSensorFragment;
        // The clicked view is used as the popup anchor for id 0 and compared against the radios
        // otherwise.
        switch (this.id) {
            case 0:
                AltitudeManagerActivity.PressureSensorFragment pressureSensorFragment2 = this.fragment;
                PopupMenuHelper popupMenuHelper = new PopupMenuHelper(pressureSensorFragment2.activity, view);
                // Items are keyed 1 and 2. An ActionHandler built with code 18 is set as host
                // before show is called.
                PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 1L, R.string.gps, null, null, 12);
                PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 2L, R.string.add_elevation, null, null, 12);
                popupMenuHelper.host = new ActionHandler(pressureSensorFragment2, 18);
                popupMenuHelper.show(false);
                return;
            default:
                boolean enabled = true;
                // The warning is raised on every radio click while pressure is enabled, whichever
                // radio was clicked. Its inputValue carries a fixed preference-style key string.
                if (this.fragment.activity.pressureEnabled) {
                    String message = ResourceUtils.getStringRes(R.string.pressure_sensor_problem_01) + "<br /><br />"
                            + ResourceUtils.getStringRes(R.string.pressure_sensor_problem_02);
                    DialogBuilder dialogBuilder = new DialogBuilder(this.fragment.activity, DialogType.WARNING);
                    dialogBuilder.message = message;
                    dialogBuilder.inputValue = "KEY_B_DONT_ASK_PRESSURE_SENSOR_PROBLEM";
                    DialogBuilder.postPositiveAction(dialogBuilder);
                }
                pressureSensorFragment = this.fragment;
                // Each edit text is enabled only when its own radio is the clicked view. A click
                // on the altitude radio therefore disables pressure entry, and the reverse also
                // holds.
                pressureSensorFragment.byPressureEditText.setEnabled(view == pressureSensorFragment.byPressureRadio);
                pressureSensorFragment.byAltitudeEditText.setEnabled(view == pressureSensorFragment.byAltitudeRadio);
                // enabled ends up true only for the altitude radio, so the get-altitude button
                // always follows the altitude edit text.
                if (view != pressureSensorFragment.byAltitudeRadio) {
                    enabled = false;
                }
                pressureSensorFragment.getAltitudeButton.setEnabled(enabled);
                return;
        }
    }
}
