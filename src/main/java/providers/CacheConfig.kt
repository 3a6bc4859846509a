package providers

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import weltatra.android.locus.R

/**
 * The lazily created switches of [app.locus.background.BoolPrefs], chosen by [case]:
 * - 2: full screen; the drawer activities recreate themselves when it changes
 *   (the older settings screen marks the same key as needing a restart);
 * - 3: debug logs written to a file (the debug tools screen);
 * - 4: show the app over the lock screen (BaseDrawerActivity sets the window flags from it).
 */
class CacheConfig(private val case: Int) : () -> Any {

    override fun invoke(): Any = when (case) {
        2 -> PrefBoolean("KEY_B_FULLSCREEN", R.string.pref_fullscreen, R.string.pref_fullscreen_desc, 16, false)
        3 -> PrefBoolean("KEY_B_DEBUG_LOGS_TO_FILE", R.string.pref_debug_logs_to_file, R.string.pref_debug_logs_to_file_desc, 16, false)
        4 -> PrefBoolean("KEY_B_GLOBAL_DISABLE_LOCK_SCREEN", R.string.pref_show_over_lock_screen, R.string.pref_show_over_lock_screen_desc, 16, false)
        else -> throw IllegalStateException("case $case not written")
    }
}
