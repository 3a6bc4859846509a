package panel

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.base2.MainActivityBase
import app.features.Feature
import app.features.registerFeatureEvents
import app.features.unregisterFeatureEvents
import app.features.viewScreenArea
import org.locationtech.jts.geom.Geometry
import ui.animation.TransitionStyle

/**
 * Base of the small panels beside the map (left buttons column, point guide). A [Feature] whose
 * subclass lists its views (possibly none yet), builds them in [init], updates its buttons in
 * [updateButtons] (run on every refresh unless [refresh] is overridden), adds its screen area in
 * [mergeInsets] and receives its events while the screen is started.
 */
abstract class PanelBase(activity: MainActivityBase) : Feature(activity) {

    /** Finds or creates the views of the panel; called once after creation. */
    abstract fun init()

    /** Updates the panel's buttons to the current state. */
    open fun updateButtons() {
    }

    /**
     * Adds the part of the screen covered by this panel to [insets] (the area covered by the
     * features so far) and returns the result; by default the panel covers nothing.
     */
    open fun mergeInsets(insets: Geometry): Geometry = insets

    /** Area of the screen covered by this view, null while it is not shown or not laid out. */
    protected fun View.measureBounds(): Geometry? = viewScreenArea(this)

    /** Shows the panel's views. */
    fun showPanel(style: TransitionStyle?) {
        show(style)
    }

    /** Hides the panel's views. */
    fun hidePanel(style: TransitionStyle?) {
        hide(style)
    }

    override fun addCoveredArea(area: Geometry): Geometry = mergeInsets(area)

    override fun initialize() {
        init()
    }

    override fun refresh() {
        updateButtons()
    }

    /** True while some view of the panel is visible (false while it has none). */
    override fun isVisible(): Boolean = getViews().any { it.visibility == View.VISIBLE }

    override fun onStart(owner: LifecycleOwner) {
        registerFeatureEvents(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        unregisterFeatureEvents(this)
    }
}
