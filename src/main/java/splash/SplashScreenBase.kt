package splash

import android.app.Activity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/**
 * Splash screen of an activity, through androidx core-splashscreen (which picks the
 * implementation for the running Android version itself).
 * Call [applySplashTheme] before the activity's super.onCreate.
 */
open class SplashScreenBase(val activity: Activity) {

    private var splashScreen: SplashScreen? = null

    /** Installs the splash screen; the activity then switches to its postSplashScreenTheme. */
    open fun applySplashTheme() {
        if (splashScreen == null) {
            splashScreen = activity.installSplashScreen()
        }
    }

    /**
     * Calls [onExit] when the splash screen goes away, after removing its view.
     */
    open fun setupSplashView(onExit: () -> Unit) {
        applySplashTheme()
        splashScreen!!.setOnExitAnimationListener { provider ->
            provider.remove()
            onExit()
        }
    }
}
