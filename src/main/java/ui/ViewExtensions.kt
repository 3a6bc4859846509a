package ui

import android.view.View
import app.views.ViewUtils
import ui.animation.TransitionStyle

/** Visibility and padding of plain views, as app.ui.helpers.AppUtils calls them. */
object ViewExtensions {

    /** Hides the view (GONE) through [style]'s transition, at once when null. */
    @JvmStatic
    fun setGone(view: View, style: TransitionStyle?): Boolean = ViewUtils.hide(view, style)

    /** Shows the view (VISIBLE) through [style]'s transition, at once when null. */
    @JvmStatic
    fun setVisible(view: View, style: TransitionStyle?): Boolean = ViewUtils.show(view, style)

    /** The same padding on all four sides, in pixels. */
    @JvmStatic
    fun setPadding(view: View, padding: Int) {
        view.setPadding(padding, padding, padding, padding)
    }
}
