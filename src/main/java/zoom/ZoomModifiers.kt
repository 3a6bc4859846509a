package zoom

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.toSize
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** The zoom gestures of a zoomable image (AvatarKt), on the state of a [ZoomHandler]. */
object ZoomModifiers {

    /** Scale that a double tap zooms to. */
    private const val DOUBLE_TAP_SCALE = 2.5f

    /**
     * Pinch to zoom (1 to the handler's maxScale), drag and fling of zoomed content, double tap to
     * zoom in or back; a single tap goes to [onTap] with its position (an Offset). A one-finger
     * drag of content that is not zoomed is left to the parent (a pager or a list scrolls).
     */
    @JvmStatic
    fun zoomable(handler: ZoomHandler, onTap: Function1<Any?, Any?>): Modifier = Modifier
        .onSizeChanged { handler.setLayoutSize(it.toSize()) }
        .pointerInput(handler) {
            coroutineScope {
                var animation: Job? = null
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false)
                    // a new touch stops a running fling or double-tap animation
                    animation?.cancel()
                    val tracker = VelocityTracker()
                    var moved = false
                    do {
                        val event = awaitPointerEvent()
                        val zoom = event.calculateZoom()
                        val pan = event.calculatePan()
                        if ((zoom != 1f || pan != Offset.Zero) && (event.changes.size > 1 || handler.scale > 1f)) {
                            handler.applyGesture(pan, zoom, event.calculateCentroid(useCurrent = false))
                            moved = true
                            event.changes.forEach { if (it.positionChanged()) it.consume() }
                        }
                        event.changes.firstOrNull()?.let { tracker.addPosition(it.uptimeMillis, it.position) }
                    } while (event.changes.any { it.pressed })
                    if (moved && handler.scale > 1f) {
                        val velocity = tracker.calculateVelocity()
                        animation = launch { handler.fling(Offset(velocity.x, velocity.y)) }
                    }
                }
            }
        }
        .pointerInput(handler, onTap) {
            coroutineScope {
                detectTapGestures(
                    onDoubleTap = { position -> launch { handler.toggleScale(DOUBLE_TAP_SCALE, position) } },
                    onTap = { position -> onTap.invoke(position) },
                )
            }
        }
        .graphicsLayer {
            scaleX = handler.scale
            scaleY = handler.scale
            translationX = handler.offsetX
            translationY = handler.offsetY
        }
}
