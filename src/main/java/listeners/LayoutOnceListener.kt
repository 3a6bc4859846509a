package listeners

import android.view.View
import android.view.ViewTreeObserver

/**
 * A global layout listener that runs [action] once, on the next layout pass of [view], and then
 * removes itself. The observer it was added to may have died meanwhile; it is then removed from
 * the view's current observer.
 */
class LayoutOnceListener(
    private val view: View,
    private val observer: ViewTreeObserver,
    private val action: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val target = if (observer.isAlive) observer else view.viewTreeObserver
        target.removeOnGlobalLayoutListener(this)
        action.invoke()
    }
}
