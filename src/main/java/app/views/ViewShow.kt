package app.views

import android.view.View
import ui.animation.TransitionStyle

/**
 * Shows this view (VISIBLE) through [callback]'s transition (immediately when null), the
 * counterpart of [hide]. Returns false when it already was visible.
 */
fun View.show(callback: TransitionStyle?): Boolean = showViewWithCallback(callback)
