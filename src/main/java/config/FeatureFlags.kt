package config

import android.app.ActivityManager
import android.os.Build

/**
 * Launch-time switches of this build.
 */
object FeatureFlags {

    /**
     * Whether the app starts without the splash screen and its exit animation: true while an
     * automated run drives the app (a user test harness, Android 10 and newer, or the monkey),
     * where nobody watches the splash and its animated exit only delays the start.
     */
    @JvmStatic
    val simpleLaunch: Boolean
        get() = ActivityManager.isUserAMonkey()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityManager.isRunningInUserTestHarness())
}
