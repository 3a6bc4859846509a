/*
 * Adapts an Android SplashScreenView to the ni0_2 base. It exposes the view as the container and
 * supplies its icon, and B removes the view and, on versions below Android 13, reapplies the
 * screen's theme.
 */
package app.splash

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.window.SplashScreenView
import app.theme.ConfigFactory
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.google.android.gms.internal.ads.ni0_2

class SplashPlatformView(
    screen: StartScreen
) : ni0_2(screen) {

    /**
     * Must be assigned before A, z or B run, or the lateinit access throws.
     */
    lateinit var platformView: SplashScreenView

    override fun q() {
        // currently do nothing here
    }

    override fun A(): ViewGroup {
        return platformView
    }

    override fun z(): View {
        return if (SplashViewUtils.getIconView(platformView) != null) {
            SplashViewUtils.getIconView(platformView)!!
        } else {
            // With no icon, returns a new empty View created with the StartScreen as its context.
            View(b as StartScreen)
        }
    }

    override fun B() {
        val screen = b as StartScreen

        SplashViewUtils.remove(
            platformView
        )

        // Below Android 13, the theme's attributes are applied to the decor view again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ConfigFactory.applyThemeAttributes(
                screen.theme,
                screen.window.decorView,
                TypedValue()
            )
        }
    }
}
