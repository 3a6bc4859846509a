package app.panels

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import app.base2.MainActivityBase
import app.features.Feature
import app.features.registerFeatureEvents
import app.features.unregisterFeatureEvents
import app.features.viewScreenArea
import app.ui4.InsetsLayoutParams
import org.locationtech.jts.geom.Geometry
import tools.ToolConfig
import ui.animation.TransitionStyle

/**
 * Base of a panel of the main screen with a configurable visibility (its [createBehavior]) that
 * is shown only while it has something to show ([hasContent]). A [Feature] whose subclass builds
 * its views in [setupViews], adds its screen area in [adjustBounds] and receives its events while
 * the screen is started.
 */
abstract class PanelBase(activity: MainActivityBase) : Feature(activity) {

    private val behavior: ToolConfig by lazy { createBehavior() }

    /** Identity and configured visibility of the panel. */
    abstract fun createBehavior(): ToolConfig

    /** Finds the views of the panel and sets them up; called once after creation. */
    abstract fun setupViews()

    /** True when the panel has some content; an empty panel is hidden instead of shown. */
    open fun hasContent(): Boolean = true

    /**
     * Adds the part of the screen covered by this panel to [bounds] (the area covered by the
     * features so far) and returns the result; by default the panel covers nothing.
     */
    open fun adjustBounds(bounds: Geometry): Geometry = bounds

    /** True while the panel is visible. */
    val isPanelVisible: Boolean
        get() = isVisible()

    /** Area of the screen covered by this view, null while it is not shown or not laid out. */
    protected fun View.measureBounds(): Geometry? = viewScreenArea(this)

    /**
     * Insets callback of the panel's views (see views.trackVisibility), run whenever they are
     * shown, hidden or get new insets: the area the panel covers may have changed, so the screen's
     * free area is recomputed. The views keep their margins and paddings.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onVisibilityChanged(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        activity.featureManager.requestFreeAreaUpdate()
    }

    override val config: ToolConfig
        get() = behavior

    override fun addCoveredArea(area: Geometry): Geometry = adjustBounds(area)

    override fun initialize() {
        setupViews()
    }

    override fun show(style: TransitionStyle?) {
        if (!hasContent()) {
            hide(style)
            return
        }
        super.show(style)
    }

    override fun onStart(owner: LifecycleOwner) {
        registerFeatureEvents(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        unregisterFeatureEvents(this)
    }
}
