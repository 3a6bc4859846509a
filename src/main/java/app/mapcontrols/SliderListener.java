/*
 * Slider callback for TripGeneratorFragment: stores the slider value as the distance-index
 * preference, then refreshes the fragment's values text.
 */
package app.mapcontrols;

import app.dispatch3.AbstractPreference;

import com.google.android.material.slider.Slider;

public final class SliderListener implements app.ui4.SliderListener {
    public final TripGeneratorFragment owner;

    public SliderListener(TripGeneratorFragment tripGeneratorFragment) {
        this.owner = tripGeneratorFragment;
    }

    @Override // app.ui4.SliderListener
    public final void onValueChanged(Slider slider, float value) {
        TripGeneratorFragment fragment = this.owner;
        // The int cast truncates toward zero, so a slider value of 3.7 is stored as 3.
        AbstractPreference.setValueWithDefaults(fragment.getPrefDistanceIndex(), (int) value, false, false, 14);
        fragment.updateValuesText();
    }
}
