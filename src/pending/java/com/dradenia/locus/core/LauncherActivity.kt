/*
 * Shows a splash layout until a fetch state reaches a final value, then opens the main screen and
 * closes itself. onCreate first checks R.bool.remote_config_force_fetch_activate: when it is false
 * it goes straight to startMainActivity, and when it is true it sets the splash layout and polls
 * setZOrderOnTop.read inside the block given to ShareFeedContent.IconCompatParcelizer. Both paths
 * end in startMainActivity, which calls finish(). getDefaultSystemBarsColors paints the status
 * bar, navigation bar and background with the same splash color.
 */
package com.dradenia.locus.core

import android.os.Bundle
import o.GoogleSignInOptions
import o.ShareFeedContent
import o.dFT
import o.dw
import o.setChipStrokeWidthResource
import o.setZOrderOnTop
import o.vA
import o.zzadx
import o.StringResolver
import o.zzbjx

/**
 * Required launcher activity.
 * The main purpose is to:
 * - show some nice, customized background
 * - wait a while for the fetch state during this time
 * - launch the main activity after it
 */
class LauncherActivity : dw() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zzbjx.IconCompatParcelizer.RemoteActionCompatParcelizer().write("LauncherActivity, onCreate($savedInstanceState)")

        // check if show splash
        if (!StringResolver.getBoolean(R.bool.remote_config_force_fetch_activate)) {
            // The return is needed so the splash layout is not set and the polling block does not
            // start a second main activity.
            startMainActivity()
            return
        }
        setContentView(R.layout.launcher_activity)

        // wait (at most 51 steps of 100 ms) until the fetch is finished
        ShareFeedContent.IconCompatParcelizer {
            // 0.rangeTo(50) is inclusive, so there are 51 passes, and each non-final pass sleeps
            // 100 ms; with no final state the worst case is 51 × 100 = 5100 ms before the main
            // activity starts.
            for (step in 0.rangeTo(50)) {
                setChipStrokeWidthResource.`MediaBrowserCompat$CustomActionResultReceiver`(
                    "step: $step, state: ${setZOrderOnTop.read.`MediaBrowserCompat$CustomActionResultReceiver`()}"
                )
                val state = setZOrderOnTop.read.`MediaBrowserCompat$CustomActionResultReceiver`()
                // Both ACTIVE_FETCH_OK and ACTIVE_FETCH_FAIL end the wait, so a failed fetch still
                // lets the app continue at once.
                if (state == setZOrderOnTop.CustomActionResultReceiver.ACTIVE_FETCH_OK ||
                    state == setZOrderOnTop.CustomActionResultReceiver.ACTIVE_FETCH_FAIL) {
                    break
                }

                // wait a while
                dFT.`MediaBrowserCompat$CustomActionResultReceiver`(100L)
            }

            // start main activity
            startMainActivity()
        }
    }

    /**
     * Each font-dark flag is the negation of its own zzadx call, so the text is dark whenever that
     * call returns false.
     */
    override fun getDefaultSystemBarsColors(): GoogleSignInOptions {
        val statusBarColor = StringResolver.getColor(R.color.color_background_splash)
        val statusBarContrast = zzadx.`MediaBrowserCompat$CustomActionResultReceiver`()
        val navigationBarColor = StringResolver.getColor(R.color.color_background_splash)
        val navigationBarContrast = zzadx.`MediaBrowserCompat$CustomActionResultReceiver`()
        val backgroundColor = StringResolver.getColor(R.color.color_background_splash)
        val backgroundContrast = zzadx.`MediaBrowserCompat$CustomActionResultReceiver`()

        return GoogleSignInOptions(
            statusBarColor = statusBarColor,
            isStatusBarFontDark = !statusBarContrast,
            navigationBarColor = navigationBarColor,
            isNavigationBarFontDark = !navigationBarContrast,
            backgroundColor = backgroundColor,
            isBackgroundFontDark = !backgroundContrast,
        )
    }

    private fun startMainActivity() {
        zzbjx.IconCompatParcelizer.RemoteActionCompatParcelizer().write("LauncherActivity, startMainActivity()")
        // finish() follows so that pressing Back from the main screen does not return to the
        // splash.
        vA.read.RemoteActionCompatParcelizer(this)

        // current activity is no more usefully
        finish()
    }
}
