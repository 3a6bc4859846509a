package app.panel

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.base2.MainActivityBase
import app.features.Feature
import app.features.registerFeatureEvents
import app.features.unregisterFeatureEvents
import app.features.viewScreenArea
import org.locationtech.jts.geom.Geometry
import tools.ToolConfig
import ui.animation.TransitionStyle

/**
 * Base of a panel of map controls placed in the main screen's layout. A [Feature] whose subclass
 * lists the views that take part in the screen's free-area computation ([extraPaddingViews]),
 * gives its configured visibility ([toolButtonConfig]), builds itself in [onCreate], releases in
 * [onDestroy], adds its screen area in [updateBoundary] and animates an animated hide in
 * [onTransition]; it receives its events while the screen is started.
 */
abstract class ScreenPanel(activity: MainActivityBase) : Feature(activity) {

    /** The views of the panel that cover a part of the screen. */
    abstract val extraPaddingViews: Array<View>

    /** Identity and configured visibility of the panel. */
    abstract val toolButtonConfig: ToolConfig

    /** Root view of the screen, where the panel finds its views. */
    val rootView: View
        get() = activity.window.decorView

    /** Builds the panel; called once after creation. */
    abstract fun onCreate()

    /** Called when the screen is destroyed; releases what [onCreate] attached. */
    open fun onDestroy() {
    }

    /**
     * Adds the part of the screen covered by this panel to [boundary] (the area covered by the
     * features so far) and returns the result; by default the panel covers nothing.
     */
    open fun updateBoundary(boundary: Geometry): Geometry = boundary

    /**
     * Hides the panel with the animation [style]; the subclass animates its views out.
     */
    open fun onTransition(style: TransitionStyle) {
    }

    /** Area of the screen covered by [view], null while it is not shown or not laid out. */
    fun getViewBounds(view: View?): Geometry? = viewScreenArea(view)

    /**
     * The area covered by this panel changed (shown, hidden, resized): asks the screen to
     * recompute the free area of the map, whose boundary may be sloping (non-rectangular).
     */
    fun requestHandleSlopingBoundary() {
        activity.featureManager.requestFreeAreaUpdate()
    }

    override val config: ToolConfig
        get() = toolButtonConfig

    override fun getViews(): Array<View> = extraPaddingViews

    override fun addCoveredArea(area: Geometry): Geometry = updateBoundary(area)

    override fun initialize() {
        onCreate()
    }

    override fun hide(style: TransitionStyle?) {
        if (style != null) {
            onTransition(style)
        } else {
            super.hide(null)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        registerFeatureEvents(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        unregisterFeatureEvents(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
    }
}
