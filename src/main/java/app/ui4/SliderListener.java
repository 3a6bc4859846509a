/*
 * Slider callbacks with empty defaults; formatValue renders 0.5f as "0.5".
 */
package app.ui4;

import com.google.android.material.slider.Slider;

public interface SliderListener {
    default String formatValue(float f) {
        return String.valueOf(f);
    }

    default void onStartTrackingTouch(Slider slider) {
    }

    default void onValueChanged(Slider slider, float f) {
    }
}
