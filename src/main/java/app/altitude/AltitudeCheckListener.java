/*
 * Passes a checkbox toggle into one of two flags on the altitude manager activity, which it
 * reaches through the settings fragment's activity field. The id given at construction picks the
 * flag, and the flag is only stored: nothing in this listener saves or refreshes anything.
 */
package app.altitude;

import android.widget.CompoundButton;

import com.dradenia.locus.gui.activities.AltitudeManagerActivity;

public final class AltitudeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final AltitudeManagerActivity.SettingsFragment fragment;

    public AltitudeCheckListener(AltitudeManagerActivity.SettingsFragment settingsFragment, int id) {
        this.id = id;
        this.fragment = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Id 0 writes offsetEnabled. Every other id writes pressureEnabled, not just 1.
        switch (this.id) {
            case 0:
                AltitudeManagerActivity altitudeManagerActivity = this.fragment.activity;
                altitudeManagerActivity.offsetEnabled = isChecked;
                return;
            default:
                AltitudeManagerActivity altitudeManagerActivity2 = this.fragment.activity;
                altitudeManagerActivity2.pressureEnabled = isChecked;
                return;
        }
    }
}
