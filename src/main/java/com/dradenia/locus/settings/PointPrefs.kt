package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefString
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

    /**
     * Time format that names a new point with no name of its own
     * ("KEY_S_POINT_NEW_NAME_TIME_FORMAT", default "yyyy-MM-dd HH:mm:ss"), held by [PrefsExpert]
     * as displayPref26.
     */
    @JvmStatic
    val newPointNamePref: PrefString
        get() = PrefsExpert.displayPref26.value as PrefString
}
