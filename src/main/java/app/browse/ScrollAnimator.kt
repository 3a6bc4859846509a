package app.browse

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableIntState
import app.context.DisplayUtils
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

/**
 * Scrolls [scrollState] by the content that lies beyond the [dateSource] offset and then
 * animates it to its end.
 */
class ScrollAnimator(
	private val dateSource: MutableIntState,
	private val scrollState: ScrollState) {

	/**
	 * This work as the suspend block of a LaunchedEffect: the form in which the compiled composables
	 * (FolderViewsKt) remember it and hand it to the effect.
	 */
	fun asLaunchedEffect(): suspend CoroutineScope.() -> Unit = { invoke() }

	/**
	 * Main updater method.
	 */
	suspend operator fun invoke() {
		// calculate distance between the date offset and the end of the content
		val daysPx = DisplayUtils.density * 24f + dateSource.intValue
		// With b_2.d = 10 and dateSource.intValue = 60, daysPx is 300, so a content end of 1000 gives
		// 700.
		val daysInDuration = (scrollState.maxValue - daysPx).toInt()

		// A distance of zero or less skips only this scroll.
		if (daysInDuration > 0) {
			scrollState.scrollBy((daysInDuration - scrollState.value).toFloat())
		}

		scrollState.animateScrollTo(scrollState.maxValue)
	}
}
