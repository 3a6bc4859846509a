package app.viewutils

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import app.views.ViewUtils

/**
 * Calls [block] with the view and the system-bar and display-cutout insets each time window
 * insets are dispatched to the view (they are passed on unconsumed); see [ViewUtils.applyInsets].
 */
fun View.doOnApplyInsets(block: (View, Insets) -> Unit) {
    ViewUtils.applyInsets(this, block)
}

/**
 * Sets the given start / end margins of the view (those left null keep their value); the layout
 * is updated only when a margin changes. Does nothing for a view without margin layout params.
 */
fun View.setMargins(startMargin: Int? = null, endMargin: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    var changed = false
    if (startMargin != null && params.marginStart != startMargin) {
        params.marginStart = startMargin
        changed = true
    }
    if (endMargin != null && params.marginEnd != endMargin) {
        params.marginEnd = endMargin
        changed = true
    }
    if (changed) {
        layoutParams = params
    }
}
