package fab

import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnLongClickListener
import android.view.ViewGroup
import app.map.action.MapContent
import app.map.controls.MapFabPanel
import com.dradenia.android.library.androidCore.ui.views.ProgressFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Floating-button panel of a screen with its own actions (the route planner's bottom panels).
 * It is the map's action panel ([MapFabPanel], found in [view] by its tag) with its buttons named
 * for such screens: the main button is the large top FAB with its progress ring, the second and
 * third buttons are the two small buttons below it. On the panel of map controls, the centre
 * button and the zoom ("search") buttons keep their map actions.
 */
class FabPanel(view: View) {

    /** The map action panel this panel drives. */
    val panel: MapFabPanel = MapFabPanel(view)

    /** Root view of the panel. */
    val container: ViewGroup
        get() = panel.panelView

    /** Root view of the panel, as the screens that move it by its margins name it. */
    val layout: ViewGroup
        get() = container

    /** Large button with the progress ring, null when the layout has none. */
    val mainButton: ProgressFloatingActionButton?
        get() = panel.centerFab

    /** First small button (the zoom-out position of the map panel). */
    val secondButton: FloatingActionButton?
        get() = panel.zoomOutButton

    /** Second small button (the zoom-in position of the map panel). */
    val thirdButton: FloatingActionButton?
        get() = panel.zoomInButton

    /** Shows the main button with [iconRes] and the screen's listeners. */
    fun initMainButton(iconRes: Int, lClick: OnClickListener?, lLongClick: OnLongClickListener?) {
        panel.configureCenterButton(iconRes, lClick, lLongClick)
    }

    /** Shows the second button with [iconRes] and the screen's listeners. */
    fun initSecondButton(iconRes: Int, lClick: OnClickListener?, lLongClick: OnLongClickListener?) {
        panel.configureZoomOutButton(iconRes, lClick, lLongClick)
    }

    /** Shows the third button with [iconRes] and the screen's listeners. */
    fun initThirdButton(iconRes: Int, lClick: OnClickListener?, lLongClick: OnLongClickListener?) {
        panel.configureZoomInButton(iconRes, lClick, lLongClick)
    }

    /** Shows or hides the map centring button (with the rotation button it brings). */
    fun addCenterButton(show: Boolean) {
        panel.updateCenterButtons(show)
    }

    /** Shows or hides the two small buttons as the map's zoom buttons. */
    fun addSearchButton(show: Boolean) {
        panel.setZoomButtonsVisible(show)
    }

    /** Connects the panel to the map it controls. */
    fun attach(mapContent: MapContent) {
        panel.attachMapContent(mapContent)
    }

    /** True when [view] is the main button. */
    fun isMainButton(view: View): Boolean {
        return panel.isCenterFab(view)
    }

    /** Enables or disables all buttons of the panel. */
    fun setButtonsEnabled(enabled: Boolean) {
        panel.setAllEnabled(enabled)
    }

    /** Starts or stops the progress ring around the main button. */
    fun setProgress(running: Boolean) {
        panel.setCenterProgress(running)
    }

    /** Shows ([View.VISIBLE]) or hides the whole panel, optionally animated. */
    fun animatePanel(visibility: Int, animate: Boolean) {
        panel.animatePanel(visibility, animate)
    }
}
