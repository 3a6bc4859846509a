package activities.content

import android.app.Activity
import android.view.View

/**
 * Access to the content views of an activity.
 */
object ContentViews {

    /** The root of the activity's content: the view holding what setContentView put in. */
    @JvmStatic
    fun getRoot(activity: Activity): View = activity.findViewById<View>(android.R.id.content)!!
}
