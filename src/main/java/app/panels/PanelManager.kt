package app.panels

import app.context.AppContextHolder
import app.mapscreen.MapScreenPanels

/**
 * Opening and closing of the map screen's side panels.
 */
object PanelManager {

    /**
     * Closes the side panel of the current activity when it shows [panel] (its fragment stands in
     * the activity); another panel stays open.
     */
    @JvmStatic
    fun closePanel(panel: MapScreenPanels) {
        val activity = AppContextHolder.currentActivity ?: return
        val shown = activity.supportFragmentManager.fragments.any { panel.fragmentClass.isInstance(it) }
        if (shown) {
            activity.closeDrawerIfOpen()
        }
    }
}
