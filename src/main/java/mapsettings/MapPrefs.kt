package mapsettings

import app.prefs.AppPrefs
import app.values.LazyValue

/**
 * Lazily created preferences of the map.
 */
object MapPrefs {

    /**
     * The map's coordinate grid preference (a PrefMapGrid), created on first use: the app's single
     * one, AppPrefs.experimentalNavigation (SupplierSwitch kind 29, whose default case builds the
     * PrefMapGrid). [MapSettings.mapGrid] reads the same one.
     */
    @JvmStatic
    val mapGrid: LazyValue
        get() = AppPrefs.experimentalNavigation
}
