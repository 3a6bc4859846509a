/*
 * Base for the altitude fragments that caches the host activity on attach. The activity field
 * stays null until onAttach runs, and the cast throws unless the context is an
 * AltitudeManagerActivity. getState reports no analytics parameters.
 */
package app.altitude;

import android.content.Context;

import com.dradenia.locus.gui.activities.AltitudeManagerActivity;

import app.dialog.BaseFragment;

import app.ui4.AnalyticsParams;

public abstract class AltitudeFragmentBase extends BaseFragment {
    public AltitudeManagerActivity activity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AltitudeManagerActivity) context;
    }

    public abstract void onSetup();

    @Override
    public final AnalyticsParams getState() {
        return null;
    }
}
