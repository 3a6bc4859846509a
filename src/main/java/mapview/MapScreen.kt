package mapview

import android.app.Activity
import android.view.ViewGroup
import app.screen.ContentViews

/**
 * Access to the map screen's views.
 */
object MapScreen {

    /**
     * The container of the main map screen: the root of the activity's content view, whose size
     * follows the map's (the bottom bar watches its layout changes).
     */
    @JvmStatic
    fun getMapContainer(activity: Activity): ViewGroup = ContentViews.getContentView(activity)
}
