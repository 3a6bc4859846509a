package app.browse

import g3.b2_2
import app.context.b_2
import app.coroutine3.a2_2
import app.coroutines7.c_2

/**
 * Scrolls [scrollState] by the content that lies beyond the [dateSource] offset and then
 * animates it to its end.
 */
class ScrollAnimator(
	private val dateSource: b2_2,
	private val scrollState: a2_2) {

	/**
	 * Main updater method.
	 */
	suspend operator fun invoke() {
		// calculate distance between the date offset and the end of the content
		val daysPx = b_2.d * 24f + dateSource.j()
		// With b_2.d = 10 and dateSource.j() = 60, daysPx is 300, so a content end of 1000 gives
		// 700.
		val daysInDuration = (scrollState.f.j() - daysPx).toInt()

		// A distance of zero or less skips only this scroll.
		if (daysInDuration > 0) {
			c_2.t(scrollState, (daysInDuration - scrollState.a.j()).toFloat())
		}

		a2_2.f(scrollState, scrollState.f.j())
	}
}
