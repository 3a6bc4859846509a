package com.dradenia.locus.settings

/**
 * The main map's hidden panels (the top, bottom and right panel hide settings).
 */
object MainMapPanels {

    /**
     * Brings the main screen in line with the hide settings after one of them changed: the panel
     * hiding options are enabled only while some panel is hidden, and the main screen refreshes
     * its panels. This is [Prefs.applyLocaleAndUnits], which reads the three hide flags
     * (SettingsPrefFactory case 25) and refreshes the main screen's features.
     */
    @JvmStatic
    fun updateHiddenPanels() {
        Prefs.applyLocaleAndUnits()
    }
}
