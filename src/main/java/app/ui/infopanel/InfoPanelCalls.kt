package app.ui.infopanel

import app.dispatch2.BaseMap
import app.dispatch2.FileMap
import app.jobs.MapManager
import app.map3.LocalMapLayer
import java.io.File

/*
 * The map and layer members that InfoPanel.updateMapInfo calls under its own names.
 */

/**
 * The map stored in [file], its content checked and its zoom levels read
 * ([MapManager.parseMap2]); null when the file holds no readable map.
 */
internal fun MapManager.findAndValidateMap(file: File): FileMap? = parseMap2(file, true, true)

/**
 * The map that this layer actually draws when the file of its source can't be resolved: the
 * source that supplied most tiles on the last draw ([LocalMapLayer.topSource]; right after a new
 * source is set, that source itself).
 */
internal val LocalMapLayer.fallbackSource: FileMap?
    get() = topSource

/** The drawable resource of the map's type ([BaseMap.getSourceType]), the panel's map icon. */
internal val BaseMap.sourceType: Int
    get() = getSourceType()

/**
 * "Show date and time" of the map toolbar (KEY_B_PREF_MAP_TOOLBAR_SHOW_DATE_TIME, the boolean of
 * [com.dradenia.locus.settings.PrefsExpert.mapSettingsPref24], default on): the panel's battery
 * row adds the current time while it is set.
 */
@Suppress("UNCHECKED_CAST")
internal val com.dradenia.locus.settings.PrefsExpert.showTimeInfo: Lazy<com.dradenia.android.library.androidCore.settings.values.PrefBoolean>
    get() = mapSettingsPref24 as Lazy<com.dradenia.android.library.androidCore.settings.values.PrefBoolean>
