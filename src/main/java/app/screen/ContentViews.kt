package app.screen

import android.app.Activity
import android.view.ViewGroup

/**
 * Access to the content view of an activity: the root of the layout set by setContentView, i.e.
 * the first child of the window's `android.R.id.content` frame.
 */
object ContentViews {

    @JvmStatic
    fun getContentView(activity: Activity): ViewGroup {
        val frame = checkNotNull(activity.findViewById<ViewGroup>(android.R.id.content)) { "no content frame" }
        // Before setContentView the frame has no child yet: the frame itself is the content root.
        return frame.getChildAt(0) as? ViewGroup ?: frame
    }
}

/** Same as [ContentViews.getContentView]. */
fun getContentView(activity: Activity): ViewGroup = ContentViews.getContentView(activity)
