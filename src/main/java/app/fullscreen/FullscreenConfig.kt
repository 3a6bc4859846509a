package app.fullscreen

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import app.ui4.SystemBarsColors

/**
 * Presentation of a screen as a full-screen dialog window.
 *
 * @param dismissOnBackPress whether the back press closes the dialog
 * @param systemBarsColors composable part (invoked with the composer and the changed flags) that
 * gives the colors of the status and navigation bars of the dialog window
 */
class FullscreenConfig(
    @JvmField val dismissOnBackPress: Boolean,
    @JvmField val systemBarsColors: Function2<Any?, Any?, Any?>
) {

    /**
     * The form the callers use: bits of [defaultsMask] mark the arguments left at their defaults
     * (1 [dismissOnBackPress]: true, 2 [systemBarsColors]: transparent bars); a null
     * [systemBarsColors] also takes the default.
     */
    constructor(defaultsMask: Int, systemBarsColors: Function2<Any?, Any?, Any?>?) : this(
        // only the default value of the flag is known here
        defaultsMask and 1 != 0,
        if (defaultsMask and 2 != 0 || systemBarsColors == null) TRANSPARENT_BARS else systemBarsColors
    )

    companion object {

        /**
         * Transparent bars, with dark icons while the device uses the light theme.
         */
        @JvmField
        val TRANSPARENT_BARS: Function2<Any?, Any?, Any?> = { _, _ ->
            val night = Resources.getSystem().configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            SystemBarsColors(
                Color.TRANSPARENT, !night,
                Color.TRANSPARENT,
                Color.TRANSPARENT, !night,
                Color.TRANSPARENT, !night
            )
        }
    }
}
