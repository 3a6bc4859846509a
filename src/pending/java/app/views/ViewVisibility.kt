package app.views

import android.os.Handler
import android.os.Looper
import android.view.View
import app.locus.intents.IntentApiHelper
import ui.animation.TransitionStyle as VisibilityCallback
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
 * Hides the view (GONE); [callback] is told once the change is done. Returns false when the view
 * was already gone.
 */
fun View.hideViewWithCallback(callback: VisibilityCallback?): Boolean =
    IntentApiHelper.hideViewWithCallback(this, callback)

/**
 * Shows the view (VISIBLE); [callback] is told once the change is done. Returns false when the
 * view was already visible.
 */
fun View.showViewWithCallback(callback: VisibilityCallback?): Boolean =
    IntentApiHelper.showViewWithCallback(this, callback)
