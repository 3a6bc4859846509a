package views

import android.view.View
import app.views.hideViewWithCallback
import app.views.setVisibilityAnimated
import app.views.showViewWithCallback
import ui.animation.TransitionStyle

/** Hides this view (GONE) at once; returns false when it already was gone. */
fun View.hideView(): Boolean = hideViewWithCallback(null)

/** Shows this view (VISIBLE) at once; returns false when it already was visible. */
fun View.showView(): Boolean = showViewWithCallback(null)

/** True when this view is VISIBLE. */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * Sets this view's [visibility] (View.VISIBLE, INVISIBLE or GONE), through the [style]
 * transition, or at once without one.
 */
fun View.changeVisibility(visibility: Int, style: TransitionStyle? = null) {
    setVisibilityAnimated(visibility, style)
}

/**
 * Hides this view (GONE) with a fade; with [inverse] the transition runs the other way and shows
 * it (VISIBLE). Nothing happens when the view already is in the target state.
 */
fun View.hideViewAnimated(inverse: Boolean = false) {
    val target = if (inverse) View.VISIBLE else View.GONE
    if (visibility != target) {
        setVisibilityAnimated(target, TransitionStyle.ALPHA)
    }
}
