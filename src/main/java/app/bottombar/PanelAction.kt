package app.bottombar

import app.actions5.ActionSource
import app.actions7.ActionRegistry
import app.actions7.ActionRegistry2
import app.actions7.MenuType
import app.popup.PopupMenuHelper

/**
 * Actions of the bottom bar's compose menu button, chosen by [mode]:
 * 1 the click (opens the main menu, action 10806 "menu_main", as the menu key does),
 * 2 the long press (the long-click popup of that action, as on any button of the functions panel),
 * 3 the refresh that [BottomBarPanel] posts 250 ms after the zoom-buttons size changed (the bar
 * shows itself again, so its full or cut layout is measured anew).
 *
 * A click or long press on the full bar first restarts the auto-hide timeout of the features of
 * the bar's config id, as the other map buttons do (FeatureManager.showFeatures).
 */
class PanelAction(val panel: BottomBarPanel, val mode: Int) : () -> Unit, Runnable {

    override fun invoke() {
        when (mode) {
            1 -> {
                if (panel.panelMode.fullSize) {
                    panel.activity.featureManager.showFeatures(panel.config.id)
                }
                ActionRegistry2.executeAction(MENU_MAIN_ACTION, panel.activity, null,
                    ActionSource.MAIN_BOTTOM_PANEL)
            }

            2 -> {
                if (panel.panelMode.fullSize) {
                    panel.activity.featureManager.showFeatures(panel.config.id)
                }
                // the compose menu button is registered in the menu bar under key 0L
                val anchor = panel.barMenu.buttonViews[0L] ?: panel.barMenu
                val popup = PopupMenuHelper(panel.activity, anchor, 0, 0)
                ActionRegistry.b(panel.activity, popup, ActionRegistry2.getAction(MENU_MAIN_ACTION),
                    MenuType.FUNCTIONS_PANEL)
                popup.show(false)
            }

            else -> panel.show(null)
        }
    }

    override fun run() = invoke()

    private companion object {
        /** Id of the "menu_main" action (ActionRegistry). */
        const val MENU_MAIN_ACTION = 10806L
    }
}
