package features

import android.os.Build

/**
 * Switches of the app's screens that depend on the device.
 */
object FeatureFlags {

    /**
     * Whether the app picker shows its hint that the list of programs is limited: from Android 11
     * on, the system shows an app only the installed packages that its manifest declares it
     * needs (package visibility), and this app declares no query for all of them, so some
     * programs can be missing from the list.
     */
    @JvmStatic
    val isHintEnabled: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
