package app.ui.extensions

import android.view.View
import androidx.core.view.doOnLayout
import app.views.hideViewWithCallback as hideWithStyle
import app.views.showViewWithCallback as showWithStyle
import ui.animation.TransitionStyle

/**
 * Runs [action] once [view] has been laid out (has its size): at once when it already is, else
 * after its next layout.
 */
fun runWhenLaidOut(view: View, action: () -> Unit) {
    view.doOnLayout { action() }
}

/**
 * Hides [view] (GONE) through the [style] transition, at once when null. Returns false when the
 * view was already gone.
 */
fun hideViewWithCallback(view: View, style: TransitionStyle?): Boolean = view.hideWithStyle(style)

/**
 * Shows [view] (VISIBLE) through the [style] transition, at once when null. Returns false when the
 * view was already visible.
 */
fun showViewWithCallback(view: View, style: TransitionStyle?): Boolean = view.showWithStyle(style)
