/*
 * Reads pointer events in an endless loop and turns each one either into a zoom progress update or
 * into a chart event passed to onEvent. After each event, all of its changes are consumed only if
 * the handler reports it as handled. The loop must run inside an AwaitPointerEventScope and ends
 * only when its coroutine is cancelled.
 */
package app.map.state

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import app.chart2.AreaEvent
import app.chart2.LongPressEvent
import app.chart2.MultiTapEvent
import app.chart2.SingleTapEvent
import app.chart2.ZoomEvent

private class TileLoadJob(
    private val touchHandler: TouchHandler,
    private val onProgress: ((progress: Float, center: androidx.compose.ui.geometry.Offset) -> Unit)?,
    private val onEvent: ((event: Any) -> Any?)?,
    private val onFinalRendered: Boolean
) {
    suspend operator fun AwaitPointerEventScope.invoke() {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            // Only the first change's position is used, so on events with several pointers the
            // others are ignored.
            val position = event.changes.first().position
            val center = Offset(position)

            fun releaseEventPointers() = event.changes.forEach { it.consume() }

            var isConsumed = false
            // A scroll is treated as zoom only if zooming is enabled and onProgress is set;
            // otherwise it falls through to the onEvent branches.
            if (event.type == PointerEventType.Scroll && touchHandler.isZoomEnabled() && onProgress != null) {
                // scrolling changes the zoom progress
                val progress = 1f - event.changes.first().scrollDelta.y * .1f
                onProgress(progress, event.changes.first().position)
                isConsumed = true
            } else {
                onEvent?.let {
                    // The first matching branch wins. A Press with one change is a single tap,
                    // while a Press with several changes, or any Release, is a multi tap.
                    isConsumed = when {
                        event.type == PointerEventType.Press && event.changes.size == 1 -> {
                            it(SingleTapEvent(center))
                            false
                        }
                        event.type == PointerEventType.Release || event.type == PointerEventType.Press -> {
                            it(MultiTapEvent(center)); false
                        }
                        event.type == PointerEventType.Move -> {
                            it(LongPressEvent(center))
                            // A move is consumed only when onFinalRendered is set and zooming is
                            // disabled.
                            onFinalRendered && !touchHandler.isZoomEnabled()
                        }
                        event.type == PointerEventType.Enter -> {
                            // For Enter and Exit, the callback's result must be a Boolean, or the
                            // cast throws.
                            it(ZoomEvent(center)) as Boolean
                        }
                        event.type == PointerEventType.Exit -> {
                            val bounds = size
                            // The bounds are inclusive. With a size of 100x50, (100, 25) is on
                            // screen and (-1, 10) is not.
                            val onScreen = position.x >= 0f && position.x <= bounds.width &&
                                    position.y >= 0f && position.y <= bounds.height
                            it(AreaEvent(center, onScreen)) as Boolean
                        }
                        else -> false
                    }
                }
            }
            if (isConsumed) {
                releaseEventPointers()
            }
        }
    }
}
