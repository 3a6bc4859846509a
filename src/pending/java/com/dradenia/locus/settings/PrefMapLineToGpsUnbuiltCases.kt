// Not built: the line-to-GPS settings' onShow resets of app.overlay.LocationOverlay's static label cache,
// moved here unchanged. No file of this version constructs LocationOverlay (it stays out; see README),
// so nothing reads the cache that these lines reset.
package com.dradenia.locus.settings

import app.overlay.LocationOverlay

// PrefMapLineToGpsAbove
    /**
     * Drops the stored accuracy circle in LocationOverlay. Every line-to-GPS setting, including
     * colors and text size, does the same reset.
     */
    override fun onShow() {
        LocationOverlay.trackLabelLayer = null
    }

// PrefMapLineToGpsBelow
    /**
     * Same accuracy circle reset as the other line-to-GPS settings, so showing any of them clears
     * it.
     */
    override fun onShow() {
        LocationOverlay.trackLabelLayer = null
    }

// PrefMapLineToGpsColorBg
    /**
     * The line-to-GPS background color clears the accuracy circle, like the other line-to-GPS
     * settings.
     */
    override fun onShow() {
        LocationOverlay.trackLabelLayer = null
    }

// PrefMapLineToGpsColorFg
    /**
     * Same accuracy circle reset as the background color variant.
     */
    override fun onShow() {
        LocationOverlay.trackLabelLayer = null
    }

// PrefMapLineToGpsTextSize
    /**
     * The text size also clears the accuracy circle, the same as the line-to-GPS color and list
     * settings.
     */
    override fun onShow() {
        LocationOverlay.trackLabelLayer = null
    }
