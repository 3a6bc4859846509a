package app.dialog

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.context.ResourceUtils
import app.locus.intents.IntentApiHelper
import app.ui4.ViewHelper
import weltatra.android.locus.R

/**
 * Sets the width of a side panel once it is attached to a window (root insets exist only then):
 * the side menu size plus the system inset on the side where the activity's drawer sits, e.g. a
 * 300 px menu with a 48 px right inset gives 348 px. Other gravities add nothing; without insets
 * the width is left as it was. The listener removes itself on the first attach.
 */
class SidePanelAttachListener(
    private val view: View,
    private val container: FrameLayout,
    private val activity: BaseDrawerActivity
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        val insets = ViewCompat.getRootWindowInsets(container) ?: return
        var width = ResourceUtils.getDimenPixels(R.dimen.side_menu_size)
        val insetTypes = ViewHelper.insetTypes
        when (activity.drawerGravity) {
            Gravity.RIGHT -> width += with(ViewHelper) { insets.getRightInset(*insetTypes) }
            Gravity.LEFT -> width += with(ViewHelper) { insets.getLeftInset(*insetTypes) }
        }
        IntentApiHelper.setWidth(width, container)
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
