package app.sizing

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import kotlinx.coroutines.suspendCancellableCoroutine
import app.sizing.Size2 as Size

/**
 * A [SizeResolver] that wraps a [View].
 */
internal class RealViewSizeResolver(

    // private
    @JvmField val view: ImageView
) : SizeResolver {

    /**
     * Returns at once when the size is already known. Otherwise it suspends until the pre-draw
     * listener resumes it.
     */
    override suspend fun resolveSize(): Size? {
        // Try to load the size from the view.
        val size = getSize()
        if (size != null) {
            return size
        }

        // Wait until the view is ready.
        return suspendCancellableCoroutine { continuation ->
            val treeObserver = view.viewTreeObserver
            val preDrawListener = ViewPreDrawListener(this, treeObserver, continuation)
            treeObserver.addOnPreDrawListener(preDrawListener)

            // Removes the listener on cancellation so it is not left attached to the view tree.
            continuation.invokeOnCancellation {
                view.viewTreeObserver.removePreDrawListenerSafe(preDrawListener)
            }
        }
    }

    /**
     * Missing layout params count as MATCH_PARENT. If either dimension cannot be resolved, the
     * result is null.
     */
    fun getSize(): Size? {

        // Fast path: the view has a fixed width and height.
        val width = resolveDimension(
                paramSize = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
                viewSize = view.width,
                paddingSize = view.paddingLeft + view.paddingRight)
            ?: return null

        val height = resolveDimension(
                paramSize = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT,
                viewSize = view.height,
                paddingSize = view.paddingTop + view.paddingBottom)
            ?: return null

        return Size(
            width,
            height
        )
    }

    /**
     * A dead observer throws on removal, so the view's current observer is used instead (as
     * ViewPreDrawListener does).
     */
    private fun android.view.ViewTreeObserver.removePreDrawListenerSafe(victim: android.view.ViewTreeObserver.OnPreDrawListener) {
        if (isAlive) {
            removeOnPreDrawListener(victim)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(victim)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RealViewSizeResolver && view == other.view
    }

    override fun hashCode(): Int {
        var result = view.hashCode()
        // subtractPadding
        result = 31 * result + true.hashCode()
        return result
    }

    override fun toString(): String {
        return "RealViewSizeResolver(view=$view, subtractPadding=true)"
    }

    companion object {

        /**
         * WRAP_CONTENT returns UNDEFINED rather than null, so getSize still produces a Size. A
         * param of 200 with 20 padding gives 180. MATCH_PARENT is negative, so it falls back to
         * the view size: width 500 minus 20 gives 480. If that result is 0 or less, the method
         * returns null.
         */
        private fun resolveDimension(paramSize: Int, viewSize: Int, paddingSize: Int): Dimension? {
            // If the size was set to WRAP_CONTENT, we can't reliably resolve the size.
            if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) return ConstraintsDefaults.UNDEFINED

            // Try the layout params size.
            val taken = (paramSize - paddingSize)
            if (taken > 0) {
                return Pixels(taken)
            }

            // Try the view's size.
            return (viewSize - paddingSize).takeIf { it > 0 }?.let { Pixels(it) }
        }
    }
}
