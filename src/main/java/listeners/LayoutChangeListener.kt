package listeners

import android.view.View
import app.bottombar.BottomBarPanel

/**
 * Merged layout-change listener; the case number chooses what a layout change does.
 * - 3: the bottom bar's listener on the map container. While the bar shows in a full mode, the
 *   full mode (whole or cut) is computed again for the new size; when it differs, the bar takes
 *   it, refreshes its content and the features update. A hidden or small bar is never brought
 *   back by a relayout.
 */
class LayoutChangeListener(private val target: Any, private val case: Int) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        when (case) {
            3 -> {
                val panel = target as BottomBarPanel
                // Posted, so the bar's views change after this layout pass, not inside it.
                v.post {
                    val newMode = if (!panel.panelMode.fullSize) panel.panelMode else panel.getFullMode()
                    if (panel.panelMode != newMode) {
                        panel.panelMode = newMode
                        panel.refreshContent(null)
                        panel.activity.featureManager.updateFeatures()
                    }
                }
            }
            else -> throw IllegalArgumentException("LayoutChangeListener: unknown case $case")
        }
    }
}
