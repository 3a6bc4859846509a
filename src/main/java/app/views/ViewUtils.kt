package app.views

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.locus.intents.IntentApiHelper
import app.ui4.InsetsLayoutParams
import views.trackVisibility
import ui.animation.TransitionStyle

/** Showing and hiding of views, callable from Java and Kotlin. */
object ViewUtils {

    /** Shows the view (VISIBLE); returns false when it already was visible. */
    @JvmStatic
    fun show(view: View, callback: TransitionStyle?): Boolean =
        IntentApiHelper.showViewWithCallback(view, callback)

    /** Same as [show]. */
    @JvmStatic
    fun showViewWithCallback(view: View, callback: TransitionStyle?): Boolean =
        IntentApiHelper.showViewWithCallback(view, callback)

    /** Hides the view (GONE); returns false when it already was gone. */
    @JvmStatic
    fun hide(view: View, callback: TransitionStyle?): Boolean =
        IntentApiHelper.hideViewWithCallback(view, callback)

    /** Changes the visibility, animated in the given [style] (immediately when null). */
    @JvmStatic
    fun setVisibilityAnimated(view: View, visibility: Int, style: TransitionStyle?) {
        view.setVisibilityAnimated(visibility, style)
    }

    /** Whether the view is VISIBLE. */
    @JvmStatic
    fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

    /** Shows the view when [visible], otherwise hides it (GONE), through [callback]'s transition. */
    @JvmStatic
    fun setVisibleOrHidden(view: View, visible: Boolean, callback: TransitionStyle?): Boolean =
        if (visible) show(view, callback) else hide(view, callback)

    /**
     * Calls [onInsets] with the view and the system-bar and display-cutout insets each time window
     * insets are dispatched to the view (the insets are passed on unconsumed), and asks for a
     * fresh dispatch.
     */
    @JvmStatic
    fun applyInsets(view: View, onInsets: (View, Insets) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
            )
            onInsets(v, insets)
            windowInsets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Lets [block] set the view's margins and paddings from the window insets each time they are
     * dispatched (see [trackVisibility]).
     */
    @JvmStatic
    fun configure(view: View, block: (InsetsLayoutParams, WindowInsetsCompat) -> Any?) {
        view.trackVisibility(block)
    }

    /** Same as [configure], under the name its Java callers use (ScaleViewController). */
    @JvmStatic
    fun trackVisibility(view: View, block: (InsetsLayoutParams, WindowInsetsCompat) -> Any?) {
        configure(view, block)
    }
}
