/*
 * Boolean preference, off by default, that asks MapOverlayManager to refresh the overlay state on
 * each value change.
 */
package com.dradenia.locus.basic.maps.gui

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.mapoverlay.MapOverlayManager

/**
 * Setting for enabling the map overlays.
 */
class MapOverlayEnabledPref : PrefBoolean(KEY, false) {

    companion object {
        /** Preference key */
        private const val KEY = "KEY_B_MAP_OVERLAYS_ENABLED"
    }

    override fun onValueChanged() {
        MapOverlayManager.refreshOverlayState()
    }
}
