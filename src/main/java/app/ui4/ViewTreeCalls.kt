package app.ui4

import android.view.View

/*
 * Top-level forms of ViewUtils members, as the quick-add actions (app.quickadd.ActionClickListener)
 * call them.
 */

/** Applies the two flags to this view and every view below it; see [ViewUtils.applyViewTreeState]. */
fun View.applyViewTreeState(untachable: Boolean, untachable2: Boolean) {
    ViewUtils.applyViewTreeState(this, untachable, untachable2)
}

/**
 * Runs [action] on the main thread after [delayMs] milliseconds (at once on the main thread when
 * [delayMs] is 0 or less); see [ThreadUtils.runOnMainThreadDelayed]. Callers hand in function
 * objects such as ui.animation.TransitionTask.
 */
fun runDelayed(delayMs: Long, action: () -> Any?) {
    ThreadUtils.runOnMainThreadDelayed(delayMs, action)
}
