package app.views

import android.os.Handler
import android.os.Looper
import android.view.View
import ui.animation.TransitionStyle
import ui.animation.TransitionTask

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Changes the view's visibility. With a [style] the change is animated (fade, scale or circular
 * reveal) by a [TransitionTask] posted to the main thread; without one it is applied at once and
 * the view is redrawn.
 */
fun View.setVisibilityAnimated(visibility: Int, style: TransitionStyle?) {
    if (style != null) {
        val task = TransitionTask(visibility, this, style, null)
        mainHandler.post { task.invoke() }
    } else {
        this.visibility = visibility
        invalidate()
    }
}

/**
 * Hides the view (GONE), through the [callback] transition style (at once when null), as
 * IntentApiHelper.hideViewWithCallback does. Returns false when the view was already gone.
 */
fun View.hideViewWithCallback(callback: TransitionStyle?): Boolean {
    if (visibility == View.GONE) {
        return false
    }
    setVisibilityAnimated(View.GONE, callback)
    return true
}

/**
 * Shows the view (VISIBLE), through the [callback] transition style (at once when null), as
 * IntentApiHelper.showViewWithCallback does. Returns false when the view was already visible.
 */
fun View.showViewWithCallback(callback: TransitionStyle?): Boolean {
    if (visibility == View.VISIBLE) {
        return false
    }
    setVisibilityAnimated(View.VISIBLE, callback)
    return true
}
