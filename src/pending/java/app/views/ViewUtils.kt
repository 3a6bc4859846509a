package app.views

import android.view.View
import app.locus.intents.IntentApiHelper
import ui.animation.TransitionStyle as VisibilityCallback
import ui.animation.TransitionStyle

/** Showing and hiding of views, callable from Java and Kotlin. */
object ViewUtils {

    /** Shows the view (VISIBLE); returns false when it already was visible. */
    @JvmStatic
    fun show(view: View, callback: VisibilityCallback?): Boolean =
        IntentApiHelper.showViewWithCallback(view, callback)

    /** Same as [show]. */
    @JvmStatic
    fun showViewWithCallback(view: View, callback: VisibilityCallback?): Boolean =
        IntentApiHelper.showViewWithCallback(view, callback)

    /** Hides the view (GONE); returns false when it already was gone. */
    @JvmStatic
    fun hide(view: View, callback: VisibilityCallback?): Boolean =
        IntentApiHelper.hideViewWithCallback(view, callback)

    /** Changes the visibility, animated in the given [style] (immediately when null). */
    @JvmStatic
    fun setVisibilityAnimated(view: View, visibility: Int, style: TransitionStyle?) {
        view.setVisibilityAnimated(visibility, style)
    }
}
