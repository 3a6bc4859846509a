package panels

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.base2.MainActivityBase
import app.features.Feature
import app.features.registerFeatureEvents
import app.features.unregisterFeatureEvents
import app.features.viewScreenArea
import org.locationtech.jts.geom.Geometry
import tools.ToolConfig
import tools.ToolVisibility
import ui.animation.TransitionStyle

/**
 * Base of a panel placed over the map (top panel, bottom bar, service panels). A [Feature] whose
 * subclass lists its views ([getViews], possibly none yet), builds them in [setupViews], gives its
 * configured visibility in [createAnchor] (kept visible while [createListener]'s listener says
 * so), decides its own visibility in [refreshVisibility] (run on every refresh), adds its screen
 * area in [adjustPadding] / [adjustVisibleArea], and receives its events between
 * [registerEvents] and [unregisterEvents] (screen started / stopped).
 */
abstract class MapPanel(activity: MainActivityBase) : Feature(activity) {

    private val anchor: ToolConfig? by lazy { createAnchor() }

    private val listener: PanelListener? by lazy { createListener() }

    /** Finds the views of the panel and sets them up; called once after creation. */
    open fun setupViews() {
    }

    /** Identity and configured visibility of the panel; null for a panel that manages itself. */
    open fun createAnchor(): ToolConfig? = null

    /** Listener that may keep the panel visible regardless of its configured visibility. */
    open fun createListener(): PanelListener? = null

    /** Shows or hides the panel according to its own state; run on every refresh. */
    open fun refreshVisibility() {
    }

    /**
     * Adds the part of the screen covered by this panel to [insets] (the area covered by the
     * features so far) and returns the result; by default the panel covers nothing.
     */
    open fun adjustPadding(insets: Geometry): Geometry = insets

    /**
     * Removes the part of the screen covered by this panel from [area] (the free area of the map
     * so far) and returns the result; by default nothing is removed.
     */
    open fun adjustVisibleArea(area: Geometry): Geometry = area

    /** Registers the panel's event handlers; called when the screen starts. */
    open fun registerEvents() {
        registerFeatureEvents(this)
    }

    /** Unregisters the panel's event handlers; called when the screen stops. */
    open fun unregisterEvents() {
        unregisterFeatureEvents(this)
    }

    /** Area of the screen covered by [view], null while it is not shown or not laid out. */
    fun getInsets(view: View?): Geometry? = viewScreenArea(view)

    /** Area of the screen covered by [view], null while it is not shown or not laid out. */
    fun getViewArea(view: View?): Geometry? = viewScreenArea(view)

    /** Shows the panel's views. */
    fun showPanel(style: TransitionStyle?) {
        show(style)
    }

    /** Hides the panel's views. */
    fun hidePanel(style: TransitionStyle?) {
        hide(style)
    }

    override val config: ToolConfig
        get() {
            val anchor = anchor ?: return FIXED_CONFIG
            val listener = listener
            if (listener == null || listener.canFollowVisibility()) {
                return anchor
            }
            // kept visible: same identity, visibility VISIBLE
            return object : ToolConfig {
                override fun getId(): Int = anchor.id
                override fun getVisibility(): ToolVisibility = ToolVisibility.VISIBLE
            }
        }

    override fun addCoveredArea(area: Geometry): Geometry = adjustPadding(area)

    override fun cutFreeArea(area: Geometry): Geometry = adjustVisibleArea(area)

    override fun initialize() {
        setupViews()
    }

    override fun refresh() {
        refreshVisibility()
    }

    /** True while some view of the panel is visible (false while it has none). */
    override fun isVisible(): Boolean = getViews().any { it.visibility == View.VISIBLE }

    override fun onStart(owner: LifecycleOwner) {
        registerEvents()
    }

    override fun onStop(owner: LifecycleOwner) {
        unregisterEvents()
    }
}
