/*
 * Global-layout callback that tracks whether a view is really showing (visible and non-zero size)
 * and asks for insets to be re-applied whenever that state changes; every type value takes the
 * same branch.
 */
package ui.layout

import android.view.View
import android.view.ViewTreeObserver
import weltatra.android.locus.R

internal class LayoutListener(
    private val type: Int,
    private val view: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (type) {
            else -> {
                val visible =
                    view.visibility == View.VISIBLE && view.width > 0 && view.height > 0
                // The tag starts unset, so the first layout pass always stores a Boolean and
                // requests insets; after that, only a change in visibility triggers another
                // request.
                if (view.getTag(R.id.is_visible_tag) != visible) {
                    view.setTag(R.id.is_visible_tag, visible)
                    view.requestApplyInsets()
                }
            }
        }
    }
}
