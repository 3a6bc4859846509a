package app.ui.startup

import app.ui4.SystemBarsColors
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen

/**
 * Look of the start (splash) screen that replaces the default splash colours. Given the shown
 * [StartScreen], it gives the colours of its status and navigation bars
 * ([app.quickmenu.SplashScreenSuspend] falls back to the splash colours without a style).
 */
interface StartScreenStyle {

    /** Colours of the system bars of [screen] in this style. */
    fun createColors(screen: StartScreen): SystemBarsColors
}
