package app.context

import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.settings.values.PrefLong

/**
 * App usage statistics stored as preferences.
 */
object AppPrefs2 {

    /** How many times the main screen was started fresh (not re-created from a saved state). */
    @get:JvmName("launchCountPref")
    private val launchCount: PrefInteger by lazy {
        PrefInteger("KEY_I_APP_LAUNCH_COUNT", 0, minValue = 0)
    }

    /** Time (ms since epoch) of the last resume of the main screen; 0 before the first one. */
    @JvmStatic
    val lastResumeTime: Lazy<PrefLong> = lazy { PrefLong("KEY_L_APP_LAST_RESUME_TIME", 0L) }

    /** The launch counter preference. */
    @JvmStatic
    fun getLaunchCount(): PrefInteger = launchCount
}
