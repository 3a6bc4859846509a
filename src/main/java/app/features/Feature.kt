package app.features

import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import app.base2.MainActivityBase
import app.views.setVisibilityAnimated
import org.locationtech.jts.geom.Geometry
import tools.ToolConfig
import tools.ToolVisibility
import ui.animation.TransitionStyle

/**
 * One part of the main (map) screen: a panel, a button or a bar placed above the map. Its
 * [FeatureManager][app.featuremanager.FeatureManager] creates it with the activity, adds it to the
 * activity's lifecycle (so it gets onResume/onPause/onDestroy), calls [initialize] once and then
 * shows or hides it according to its [config].
 */
abstract class Feature(@JvmField val activity: MainActivityBase) : DefaultLifecycleObserver {

    companion object {
        /** Config of a feature that has no configurable visibility: id -1, always visible. */
        @JvmField
        val FIXED_CONFIG: ToolConfig = object : ToolConfig {
            override fun getId(): Int = -1
            override fun getVisibility(): ToolVisibility = ToolVisibility.VISIBLE
        }
    }

    /**
     * Identity and configured visibility of this feature. A feature whose id is -1 keeps the
     * visibility that [initialize] gave it.
     */
    open val config: ToolConfig
        get() = FIXED_CONFIG

    /** The views of this feature, placed in the activity's layout. */
    abstract fun getViews(): Array<View>

    /** The main view of this feature (the first of [getViews]). */
    open fun getContentView(): View = getViews()[0]

    /** Finds the views and sets up their content and listeners; called once after creation. */
    open fun initialize() {
    }

    /** Updates the content of the views to the current state. */
    open fun refresh() {
    }

    /** True while the main view of this feature is visible. */
    open fun isVisible(): Boolean = getContentView().visibility == View.VISIBLE

    /**
     * Shows the views of this feature.
     *
     * @param style animation of the change, null to change at once
     */
    open fun show(style: TransitionStyle?) {
        for (view in getViews()) {
            if (view.visibility != View.VISIBLE) {
                view.setVisibilityAnimated(View.VISIBLE, style)
            }
        }
    }

    /**
     * Hides the views of this feature (GONE).
     *
     * @param style animation of the change, null to change at once
     */
    open fun hide(style: TransitionStyle?) {
        for (view in getViews()) {
            if (view.visibility != View.GONE) {
                view.setVisibilityAnimated(View.GONE, style)
            }
        }
    }

    /**
     * Adds the part of the screen this feature covers (window pixels, see
     * [app.featuremanager.FeatureManager.freeArea]) to [area], the area covered by the features
     * so far, and returns the result; by default the feature covers nothing.
     */
    open fun addCoveredArea(area: Geometry): Geometry = area

    /**
     * Removes from [area], the part of the screen left free by the features so far, what this
     * feature keeps free of map content beyond its covered area, and returns the result; by
     * default nothing.
     */
    open fun cutFreeArea(area: Geometry): Geometry = area

    /** Stores the state of this feature that must survive a re-creation of the activity. */
    open fun saveState(outState: Bundle) {
    }

    /** Restores the state stored by [saveState]. */
    open fun restoreState(savedInstanceState: Bundle) {
    }
}
