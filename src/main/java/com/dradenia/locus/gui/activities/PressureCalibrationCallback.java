/*
 * Handles a success flag for a chosen location. On success it writes the location's altitude into
 * the calibration-by-altitude field of the pressure tab, where checkInput reads it; on failure it
 * only shows a generic unsuccessful toast.
 */
package com.dradenia.locus.gui.activities;

import android.widget.TextView;

import callbacks.ConfigFactory;

import locus.api.objects.extra.Location;

import app.toast.Toaster;

import app.context.FormatUtils;

public final class PressureCalibrationCallback extends ConfigFactory {
    public final AltitudeManagerActivity.PressureSensorFragment fragment;
    public final Location location;

    public PressureCalibrationCallback(AltitudeManagerActivity.PressureSensorFragment fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            TextView view = fragment.byAltitudeEditText;
            view.setText(FormatUtils.formatDecimalEnglish(1, 3, location.getAltitude().doubleValue()));
            return;
        }
        Toaster.INSTANCE.showUnsuccessful();
    }
}
