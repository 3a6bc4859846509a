package app

import android.view.ViewGroup

/**
 * View-tree helpers of the dashboard (DashboardView clears its container through them).
 */
class ViewUtils {

    companion object {

        /**
         * Removes every child view of [container]. With [recursive], child view groups are emptied
         * first, so that nothing still holds their views.
         */
        fun removeAllViews(container: ViewGroup, recursive: Boolean) {
            if (recursive) {
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i)
                    if (child is ViewGroup) {
                        removeAllViews(child, true)
                    }
                }
            }
            container.removeAllViews()
        }
    }
}
