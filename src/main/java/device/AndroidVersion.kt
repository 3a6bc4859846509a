package device

import android.os.Build

/**
 * Android-version switches of the start screen.
 */
object AndroidVersion {

    /**
     * Whether this Android version gets no splash screen: androidx core-splashscreen shows the
     * splash icon from API 23 (Android 6.0) only, so older versions start without the splash.
     */
    @JvmField
    val skipSplash: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
}
