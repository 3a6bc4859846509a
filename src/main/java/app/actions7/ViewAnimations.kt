package app.actions7

import android.animation.Animator
import android.view.View

/**
 * Stops every animation of this view after [delayMs] ms (0 = at once): a running view Animation,
 * an Animator kept in the view's tag and the view's property animator.
 */
fun View.cancelAnimations(delayMs: Long) {
    val cancel = Runnable {
        clearAnimation()
        (tag as? Animator)?.cancel()
        animate().cancel()
    }
    if (delayMs > 0L) postDelayed(cancel, delayMs) else cancel.run()
}
