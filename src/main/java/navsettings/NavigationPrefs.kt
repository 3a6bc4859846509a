package navsettings

import app.prefs.AppPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefString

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

    /**
     * "KEY_L_NAVIGATION_UI_PRIMARY" (PrefValueFactory case 4): the layout of the primary
     * navigation panel, one of NavigationUiPrimaryPref's values "0" full, "1" small, "2" disabled.
     */
    @JvmStatic
    val panelOption: PrefString
        get() = AppPrefs.autoHideDebugInfo.value as PrefString

    /** The primary panel's layout ([panelOption]) read as its index. */
    @JvmStatic
    val displayMode: IndexPref = IndexPref { panelOption }

    /** A list preference read as the index that its stored value holds. */
    class IndexPref(private val pref: () -> PrefString) {

        /** The stored value as an Int: 0 full, 1 small, 2 disabled for [displayMode]. */
        fun B(): Int = pref().getInt()
    }
}
