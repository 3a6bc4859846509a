package providers

import app.context.ResourceUtils
import com.dradenia.android.library.androidCore.settings.PrefsAcoDarkThemePref
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import weltatra.android.locus.R

/**
 * The lazily created switches of [app.locus.background.BoolPrefs], chosen by [case]:
 * - 2: the dark theme ("1" no, "2" yes, "-1" the system's; theme.ThemeSelector reads it as a list,
 *   DarkThemeExPref writes its day/night result into it, the drawer activities recreate themselves
 *   when it changes and the event receiver knows it by its key, KEY_DARK_THEME);
 * - 3: debug logs written to a file (the debug tools screen);
 * - 4: show the app over the lock screen (BaseDrawerActivity sets the window flags from it).
 */
class CacheConfig(private val case: Int) : () -> Any {

    override fun invoke(): Any = when (case) {
        2 -> PrefsAcoDarkThemePref(R.string.pref_dark_theme, R.string.pref_dark_theme_desc,
                ResourceUtils.getStringRes(R.string.KEY_DARK_THEME), "-1", null)
        3 -> PrefBoolean("KEY_B_DEBUG_LOGS_TO_FILE", R.string.pref_debug_logs_to_file, R.string.pref_debug_logs_to_file_desc, 16, false)
        4 -> PrefBoolean("KEY_B_GLOBAL_DISABLE_LOCK_SCREEN", R.string.pref_show_over_lock_screen, R.string.pref_show_over_lock_screen_desc, 16, false)
        else -> throw IllegalStateException("case $case not written")
    }
}
