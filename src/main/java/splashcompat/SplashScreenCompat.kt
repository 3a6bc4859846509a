package splashcompat

import android.app.Activity
import splash.SplashScreenBase

/**
 * Splash screen of Android 12 and newer, where the platform draws it. androidx core-splashscreen
 * chooses its platform implementation on these versions, so this shares [SplashScreenBase].
 */
class SplashScreenCompat(activity: Activity) : SplashScreenBase(activity)
