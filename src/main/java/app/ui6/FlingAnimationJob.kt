/*
 * Runs an endless loop over Initial-pass pointer events that lets one pointer drag a handle
 * vertically. Only the first change is tracked, and every other change is consumed. For each new
 * pointer id, a hit test around the handle decides once whether to drag. After a hit, each pressed
 * move writes a clamped y to dragStartX and lifting writes null; after a miss the pointer is
 * ignored until another id arrives.
 */
package app.ui6

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun AwaitPointerEventScope.runFlingAnimation(
    flingThreshold: Float,
    fragmentHeight: State<IntSize>,
    fragmentOffsetX: State<Number>,
    dragStartX: MutableState<Float?>,
    dragConsumed: State<Number>,
    keyboardController: LazyListState,
) {
    // track currently active drag event
    var currentDragEventId: Long? = null
    // Null means no decision yet for the current pointer, true means dragging, and false means
    // this pointer is ignored.
    var isDragActive: Boolean? = null

    // now, we can start tracking the gesture
    while (true) {
        val awaitPointerEvent = awaitPointerEvent(pass = PointerEventPass.Initial)
        val change = awaitPointerEvent.changes.firstOrNull()

        // a new pointer starts a new decision about the drag
        if (change != null) {
            val changeId = change.id.value
            if (currentDragEventId == null || currentDragEventId != changeId) {
                // handle current event
                currentDragEventId = changeId
                // A new id sends the next event back through the hit test below.
                isDragActive = null
            }
        }

        // consume all other changes
        awaitPointerEvent.changes.drop(1).forEach { it.consume() }

        when (isDragActive) {
            null -> {
                // check if the single unconsumed change hits the area around the handle
                val dragOffset = fragmentOffsetX.value.toFloat() + fragmentHeight.value.width
                // The y centre falls back from the stored position, to dragConsumed while the list
                // scrolls, then to height minus 40 times flingThreshold; for example, height 1000
                // and threshold 2 give 920.
                val dragStartXValue = dragStartX.value
                    ?: (dragConsumed.value.toFloat().takeIf { keyboardController.isScrollInProgress }
                        ?: (fragmentHeight.value.height - flingThreshold * 40f))
                val dragManager = Rect(
                    center = Offset(dragOffset, dragStartXValue),
                    radius = flingThreshold * 24f
                )

                // try to consume a change
                val c = awaitPointerEvent.changes.singleOrNull { !it.isConsumed }
                // Only a lone unconsumed change inside the square counts; with radius 2 × 24 = 48
                // around y 920, y values from 872 up to 968 hit.
                isDragActive = if (c != null) {
                    if (dragManager.contains(c.position)) {
                        c.consume()
                        dragStartX.value = dragManager.center.y
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            true -> {
                // move the handle with the pointer, limited to the allowed range
                awaitPointerEvent.changes.singleOrNull { !it.isConsumed }?.apply {
                    consume()
                    val appFragment = if (pressed) {
                        val minY = flingThreshold * 40f
                        // With threshold 2 and height 1000, the handle stays within 80..920.
                        position.y.coerceIn(minY..fragmentHeight.value.height - minY)
                    } else {
                        null
                    }
                    dragStartX.value = appFragment
                }
            }
            false -> {}
        }
    }
}
