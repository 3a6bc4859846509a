package effects

import android.view.View
import app.views.hideViewWithCallback
import app.views.showViewWithCallback
import ui.animation.TransitionStyle

/**
 * Shows and hides views through an optional transition (at once when the style is null).
 */
object ViewEffects {

    /** Shows [view] (VISIBLE) through [style]; returns false when it already was visible. */
    @JvmStatic
    fun show(view: View, style: TransitionStyle?): Boolean = view.showViewWithCallback(style)

    /** Hides [view] (GONE) through [style]; returns false when it already was gone. */
    @JvmStatic
    fun hide(view: View, style: TransitionStyle?): Boolean = view.hideViewWithCallback(style)
}
