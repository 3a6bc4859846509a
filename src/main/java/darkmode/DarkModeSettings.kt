package darkmode

import android.os.Build
import android.webkit.WebSettings
import androidx.annotation.RequiresApi

/**
 * Dark mode of web content from Android 13 on, where the forced dark mode of WebView is replaced by
 * algorithmic darkening (used only while the app itself is in dark mode).
 */
object DarkModeSettings {

    /**
     * Lets the WebView of [settings] darken pages that have no dark theme of their own.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun apply(settings: WebSettings) {
        settings.isAlgorithmicDarkeningAllowed = true
    }
}
