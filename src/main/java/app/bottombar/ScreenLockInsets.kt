package app.bottombar

import android.view.View
import androidx.core.view.updatePadding
import app.screenlock.ScreenLockFeature

/**
 * The main view of the screen lock: its lock overlay, the only view the feature hands out.
 */
fun ScreenLockFeature.getMainView(): View? = getViews().firstOrNull()

/**
 * Indents the view's content from the left by [px] pixels (0 takes the indent away), so that a
 * panel on the left edge, like the radar panel, does not cover it.
 */
fun View.setLeftIntent(px: Float) {
    updatePadding(left = px.toInt())
}
