package com.dradenia.locus.settings

import com.dradenia.locus.settings.values.PrefIconSelection

/**
 * Point preferences under the names the point editing code uses.
 */
object PointPrefs {

    /**
     * Default icon of new points ("KEY_S_POINT_DEFAULT_ICON"), held by [PrefsExpert].
     */
    @JvmStatic
    fun getIconPref(): PrefIconSelection = PrefsExpert.getIconSelectionPref()
}
