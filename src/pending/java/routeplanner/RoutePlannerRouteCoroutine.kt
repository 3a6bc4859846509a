/*
 * Implements a Compose pointer input block whose behaviour depends on kind, using four untyped
 * slots whose meaning changes with kind. Kind 0, built by the second constructor, waits for one
 * press and offers it to the activity's point gesture handler twice: for a top area tied to the
 * entry's previous point and a bottom area tied to its next point. Kind 1 waits for a long press,
 * reports its position, forwards drag deltas, and then calls an end callback or a cancel callback.
 * Other kinds hand the scope and all four slots to t3_2.h.
 */
package routeplanner

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import app.coroutines7.n2_2
import app.coroutines7.t3_2

/**
 * Pointer input handler: route planner point areas (kind 0), drag after long press (kind 1)
 * and tap or press detection (other kinds).
 */
class RoutePlannerRouteCoroutine : suspend (AwaitPointerEventScope) -> Unit {
    /**
     * The slots are cast only inside invoke, so a value of the wrong type fails with a
     * ClassCastException when input arrives, not at construction.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val handler: Any?
    val owner: Any?

    constructor(kind: Int, handler: Function<*>, owner: Function<*>, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.handler = handler
        this.owner = owner
    }

    /**
     * In kind 0 the slots hold the entry in second, the density in handler and the activity in
     * owner, and first stays null.
     */
    constructor(routeSource: RoutePointEntry, density: Density, activity: RoutePlannerActivity) {
        this.kind = 0
        this.first = null
        this.second = routeSource
        this.handler = density
        this.owner = activity
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        when (kind) {
            0 -> {
                val activity = owner as RoutePlannerActivity
                val density = handler as Density
                val routeSource = second as RoutePointEntry
                // The same down event is used for both areas.
                val down = scope.awaitFirstDown()
                routeSource.previousPoint()?.let { point ->
                    val area = with(density) {
                        // The top band spans 24 to 72 dp across and 0 to 24 dp down, so at density
                        // 2 it is 48..144 by 0..48 px.
                        Rect(24.dp.toPx(), 0f, 72.dp.toPx(), 24.dp.toPx())
                    }
                    activity.handlePointGesture(scope, down, area, point)
                }
                // Without a next point, only the top area is handled.
                val point = routeSource.nextPoint() ?: return
                // area at the bottom edge of the input bounds
                val height = scope.size.height
                val area = with(density) {
                    // The bottom band is the last 24 dp of the height, so at density 2 a 400 px
                    // height gives 352..400 px.
                    Rect(24.dp.toPx(), height - 24.dp.toPx(), 72.dp.toPx(), height.toFloat())
                }
                activity.handlePointGesture(scope, down, area, point)
            }
            1 -> {
                // In kind 1 the slots hold the cancel callback in handler, the start callback in
                // first, the drag callback in owner and the end callback in second.
                val onDragCancel = handler as () -> Unit
                try {
                    // requireUnconsumed = false lets a press that another handler already consumed
                    // still start the gesture.
                    val down = scope.awaitFirstDown(requireUnconsumed = false)
                    // A release or cancel before the long press yields null, and the block returns
                    // without calling any callback.
                    val drag = scope.awaitLongPressOrCancellation(down.id) ?: return
                    (first as (Offset) -> Unit).invoke(drag.position)
                    val onDrag = owner as (PointerInputChange, Offset) -> Unit
                    // drag returns true when the pointer lifts normally and false when the drag is
                    // cancelled.
                    if (scope.drag(drag.id) { change -> onDrag(change, change.positionChange()) }) {
                        // Up changes are consumed so that later handlers see the release as
                        // already used.
                        scope.currentEvent.changes.forEach { change ->
                            if (change.changedToUp()) {
                                change.consume()
                            }
                        }
                        (second as () -> Unit).invoke()
                    } else {
                        onDragCancel()
                    }
                } catch (e: CancellationException) {
                    // Coroutine cancellation uses this exception type, so the cancel callback
                    // still runs; rethrowing keeps the cancellation going.
                    onDragCancel()
                    throw e
                }
            }
            else -> {
                // Slots are passed in the order first, second, handler, owner.
                t3_2.h(
                    scope,
                    first as CoroutineScope,
                    second as n2_2,
                    handler as Function3<Any?, Any?, Any?, Any?>,
                    owner as Function1<Any?, Any?>
                )
            }
        }
    }
}
