/*
 * Function1 adapter for the altitude manager activity whose id picks the action. Id 0 returns
 * whatever saveSettings returns. Any other id triggers back navigation and always yields
 * Boolean.TRUE.
 */
package app.altitude;

import com.dradenia.locus.gui.activities.AltitudeManagerActivity;

import kotlin.jvm.functions.Function1;

public final class AltitudeManagerCallback implements Function1 {
    public final int id;
    public final AltitudeManagerActivity activity;

    public AltitudeManagerCallback(AltitudeManagerActivity altitudeManagerActivity, int id) {
        this.id = id;
        this.activity = altitudeManagerActivity;
    }

    @Override
    public final Object invoke(Object arg) {
        int id = this.id;
        AltitudeManagerActivity altitudeManagerActivity = this.activity;
        Integer value = (Integer) arg;
        // The argument is cast to Integer before the switch, so a non-Integer argument throws
        // ClassCastException whatever the id is.
        switch (id) {
            case 0:
                return altitudeManagerActivity.saveSettings();
            default:
                altitudeManagerActivity.onBackPressed();
                return Boolean.TRUE;
        }
    }
}
