package app.locus.intents

import android.graphics.Color
import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat

/**
 * Lets the window draw behind the system bars: the decor no longer fits them, both bars are
 * transparent, the content may extend into a display cutout, and (API 29+) the system's contrast
 * scrims are off so the bars stay transparent.
 */
fun Window.enableEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(this, false)
    @Suppress("DEPRECATION")
    statusBarColor = Color.TRANSPARENT
    @Suppress("DEPRECATION")
    navigationBarColor = Color.TRANSPARENT
    val sdk = Build.VERSION.SDK_INT
    if (sdk >= 28) {
        val cutoutMode = if (sdk >= 30) {
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        } else {
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        val params = attributes
        // written back only when it changes, as each write relayouts the window
        if (params.layoutInDisplayCutoutMode != cutoutMode) {
            params.layoutInDisplayCutoutMode = cutoutMode
            attributes = params
        }
    }
    if (sdk >= 29) {
        isStatusBarContrastEnforced = false
        isNavigationBarContrastEnforced = false
    }
}
