package navsettings

import app.prefs.AppPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * The navigation-screen preferences the navigation panel reads, over the lazily built holders of
 * [AppPrefs] (PrefValueFactory cases 5 and 6: the navigation UI settings group lists them with
 * the primary-panel mode).
 */
object NavigationPrefs {

    /** "KEY_B_NAVIGATION_UI_PANEL_STATS": show the row of values under the navigation panel. */
    @JvmStatic
    val showValues: PrefBoolean
        get() = AppPrefs.reconnectInterval.value as PrefBoolean

    /** "KEY_B_NAVIGATION_UI_PANEL_STREET": show the street name panel. */
    @JvmStatic
    val showStreetName: PrefBoolean
        get() = AppPrefs.fixedLogoMode.value as PrefBoolean
}
