package mapsettings

import app.prefs.AppPrefs
import com.dradenia.locus.basic.settings.values.PrefMapGrid

/**
 * Settings of the map that the app's start applies.
 */
object MapSettings {

    /**
     * The map's coordinate grid preference. The app holds a single one: the lazy preference
     * AppPrefs.experimentalNavigation (SupplierSwitch kind 29, whose default case builds the
     * PrefMapGrid).
     */
    @JvmStatic
    val mapGrid: PrefMapGrid
        get() = AppPrefs.experimentalNavigation.value as PrefMapGrid
}
