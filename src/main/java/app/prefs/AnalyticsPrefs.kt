package app.prefs

import app.dispatch3.AbstractPreference
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Preferences of the app's usage analytics. BaseActivity reports their values among the app
 * parameters when a session ends.
 */
object AnalyticsPrefs {

    /** Whether the app may send usage data (on by default). */
    @JvmStatic
    val usagePref: AbstractPreference by lazy {
        PrefBoolean("KEY_B_ANALYTICS_USAGE", true)
    }
}
