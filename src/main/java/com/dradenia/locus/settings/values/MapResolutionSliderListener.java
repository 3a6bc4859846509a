/*
 * Passes each slider value change on to the resolution fragment's applyScale.
 */
package com.dradenia.locus.settings.values;

import com.google.android.material.slider.Slider;

import app.ui4.SliderListener;

public final class MapResolutionSliderListener implements SliderListener {
    public final PrefMapResolution.MapResolutionFragment pref;

    public MapResolutionSliderListener(PrefMapResolution.MapResolutionFragment mapResolutionFragment) {
        this.pref = mapResolutionFragment;
    }

    @Override
    public final void onValueChanged(Slider slider, float value) {
        // The float is truncated toward zero, so 2.9 becomes 2.
        this.pref.applyScale((int) value);
    }
}
