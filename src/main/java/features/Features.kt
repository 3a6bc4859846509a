package features

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Features that the user turns on in the settings. Each one is a boolean preference named after
 * the feature, off until the user turns it on.
 */
object Features {

    /**
     * "KEY_B_SPEED_LIMITS": the navigation panel shows the speed limit of the route's current
     * segment (with a premium licence only; the panel checks that itself).
     */
    @JvmStatic
    val speedLimits: Feature = Feature("KEY_B_SPEED_LIMITS")

    /** A feature switched by the boolean preference [key], off by default. */
    class Feature(private val key: String) {

        /** Built on first use, so that the preference storage exists by then. */
        private val pref: PrefBoolean by lazy { PrefBoolean(key, false) }

        /** The stored setting: true when the user has turned the feature on. */
        fun isEnabled(): Boolean = pref.get()
    }
}
