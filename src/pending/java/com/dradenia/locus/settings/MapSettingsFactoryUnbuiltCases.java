package com.dradenia.locus.settings;

import app.dispatch3.AbstractPreference;
import app.dispatch3.Percent;
import weltatra.android.locus.R;

/**
 * Index 28 of the first commit's MapSettingsFactory, lines unchanged: the map's minimal zoom-scale
 * percent (PrefMapZoomScaleMinPercent). Its one site, PrefsExpert.mapSettingsPref28, is a lazy value
 * that no file reads, and the setting's own code toggles a MapContent member (zoomScaleMin) that this
 * version's MapContent lacks, so it stays out of the build with PrefMapZoomScaleMinPercent.
 */
final class MapSettingsFactoryUnbuiltCases {
    static Object invoke(int index) {
        switch (index) {
            case 28:
                // the double underscore and "_3" suffix are part of the key; editing either
                // addresses a different key
                AbstractPreference string5 = new PrefMapZoomScaleMinPercent(
                        R.string.pref_map_zoom_scale_min_percent, R.string.pref_map_zoom_scale_min_percent_desc,
                        "KEY_I__MAP_ZOOM_SCALE_MIN_PERCENT_3", "0.5", null, null,
                        new Percent(0.1, 1.0, 0.25), 0x30);
                return string5;
        }
        throw new IllegalArgumentException("index " + index);
    }
}
