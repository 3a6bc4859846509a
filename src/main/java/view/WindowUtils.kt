package view

import android.view.Window
import androidx.core.view.WindowInsetsCompat
import app.ui4.SystemBarsColors
import app.ui4.ViewHelper

/**
 * Window helpers as the compose side calls them.
 */
object WindowUtils {

    /**
     * Paints the system bar backgrounds of [window] with [style], sized by the current [insets]
     * (ViewHelper.applySystemBarColors).
     */
    @JvmStatic
    fun applySystemBars(window: Window, insets: WindowInsetsCompat, style: SystemBarsColors) {
        with(ViewHelper) {
            window.applySystemBarColors(insets, style)
        }
    }
}
