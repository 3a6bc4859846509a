/*
 * Holds one shared SliderDefaultsConfig instance, created when the class loads.
 */
package app.calendar;

import app.sliderconfig.SliderDefaultsConfig;

public abstract class SliderDefaults {
    public static final SliderDefaultsConfig config = new SliderDefaultsConfig();
}
