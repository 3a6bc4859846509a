/*
 * Dialog button handler that applies an altitude offset captured at construction. On click it
 * writes the offset into the fragment's altitudeOffset, then asks the activity to save settings,
 * and always returns true whichever button was pressed.
 */
package app.altitude;

import com.dradenia.locus.gui.activities.AltitudeManagerActivity;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

public final class AltitudeSliderListener implements OnDialogButtonClick {
    public final AltitudeManagerActivity.PressureSensorFragment fragment;
    public final float offset;

    public AltitudeSliderListener(AltitudeManagerActivity.PressureSensorFragment pressureSensorFragment, float offset) {
        this.fragment = pressureSensorFragment;
        this.offset = offset;
    }

    @Override
    public final boolean onClick(AppDialog appDialog, int which) {
        float offset = this.offset;
        AltitudeManagerActivity.PressureSensorFragment pressureSensorFragment = this.fragment;
        // The fragment field is assigned before saveSettings is called.
        pressureSensorFragment.altitudeOffset = offset;
        pressureSensorFragment.activity.saveSettings();
        return true;
    }
}
