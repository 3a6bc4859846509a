package app.actions

import android.view.ViewTreeObserver

/**
 * Scrolls a child of the container once its layout is done.
 */
class ScrollToChildListener(
        val owner: LocalMapDetailFragment,
        val childIndex: Int,
        val scrollY: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

	override fun onGlobalLayout() {
		// Removed first, so the scroll runs only on the first layout pass.
		owner.container.getChildAt(childIndex).viewTreeObserver.removeOnGlobalLayoutListener(this)
		owner.container.getChildAt(childIndex).scrollTo(0, scrollY)
	}
}
