package app.mapitems

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.base2.MainActivityBase
import app.features.Feature
import app.features.registerFeatureEvents
import app.features.unregisterFeatureEvents
import app.features.viewScreenArea
import org.locationtech.jts.geom.Geometry

/**
 * Base of the single items placed above the bottom part of the map (map buttons, small panels).
 * A [Feature] whose subclass gets plain lifecycle hooks ([onResume], [onDestroy]), receives its
 * events while the screen is started, and reports the screen area it covers ([getPadding]).
 */
abstract class BaseBottomItem(activity: MainActivityBase) : Feature(activity) {

    /** Called when the screen resumes. */
    open fun onResume() {
    }

    /** Called when the screen is destroyed; releases what [initialize] attached. */
    open fun onDestroy() {
    }

    /**
     * Adds the part of the screen covered by this item to [area] (the area covered by the
     * features so far) and returns the result; by default the item covers nothing.
     */
    open fun getPadding(area: Geometry): Geometry = area

    /** Area of the screen covered by [view], null while it is not shown or not laid out. */
    fun getViewArea(view: View?): Geometry? = viewScreenArea(view)

    override fun addCoveredArea(area: Geometry): Geometry = getPadding(area)

    override fun onStart(owner: LifecycleOwner) {
        registerFeatureEvents(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    override fun onStop(owner: LifecycleOwner) {
        unregisterFeatureEvents(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
    }
}
