package panels

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.base2.MainActivityBase
import app.features.Feature
import app.features.registerFeatureEvents
import app.features.unregisterFeatureEvents
import app.features.viewScreenArea
import org.locationtech.jts.geom.Geometry

/**
 * Base of a large panel of the main screen that builds its views on demand (navigation). A
 * [Feature] whose subclass starts its work in [onResume], adds its screen area in [modifyInsets]
 * and receives its events while the screen is started; it may have no views yet.
 */
abstract class BasePanel(activity: MainActivityBase) : Feature(activity) {

    /** Called when the screen resumes. */
    open fun onResume() {
    }

    /**
     * Adds the part of the screen covered by this panel to [insets] (the area covered by the
     * features so far) and returns the result; by default the panel covers nothing.
     */
    open fun modifyInsets(insets: Geometry): Geometry = insets

    /** Area of the screen covered by [view], null while it is not shown or not laid out. */
    fun insetsOf(view: View?): Geometry? = viewScreenArea(view)

    override fun addCoveredArea(area: Geometry): Geometry = modifyInsets(area)

    /** True while some view of the panel is visible (false while it has none). */
    override fun isVisible(): Boolean = getViews().any { it.visibility == View.VISIBLE }

    override fun onStart(owner: LifecycleOwner) {
        registerFeatureEvents(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    override fun onStop(owner: LifecycleOwner) {
        unregisterFeatureEvents(this)
    }
}
