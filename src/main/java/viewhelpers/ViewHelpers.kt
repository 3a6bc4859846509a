package viewhelpers

import android.view.View
import animation.AnimType
import app.locus.intents.IntentApiHelper

/**
 * Small view helpers of the item lists: sizes, and showing an inline view (such as the warning
 * row that the action picker shows in a list item) with an animation.
 */
object ViewHelpers {

    private const val FADE_DURATION_MS = 250L

    /** Shows [container] at once; [onShown] (if any) runs after. */
    @JvmStatic
    fun setUpContainer(container: View, onShown: (() -> Unit)?) {
        container.visibility = View.VISIBLE
        onShown?.invoke()
    }

    /**
     * Prepares [content] to be shown by [show]: it keeps its place in the layout but is not
     * drawn yet. [onReady] (if any) runs after.
     */
    @JvmStatic
    fun setUpContent(content: View, onReady: (() -> Unit)?) {
        content.visibility = View.INVISIBLE
        onReady?.invoke()
    }

    /** Sets the layout width of [view] (a size in px, or MATCH_PARENT / WRAP_CONTENT). */
    @JvmStatic
    fun setWidth(width: Int, view: View) {
        IntentApiHelper.setWidth(width, view)
    }

    /** Sets the layout height of [view] (a size in px, or MATCH_PARENT / WRAP_CONTENT). */
    @JvmStatic
    fun setHeight(height: Int, view: View) {
        IntentApiHelper.setHeight(height, view)
    }

    /** Shows [view] after [delayMs] milliseconds with the animation [type]. */
    @JvmStatic
    fun show(view: View, delayMs: Long, type: AnimType) {
        when (type) {
            AnimType.ALPHA -> {
                view.alpha = 0f
                view.visibility = View.VISIBLE
                view.animate().alpha(1f).setStartDelay(delayMs).setDuration(FADE_DURATION_MS).start()
            }
        }
    }
}
