package app.calendar

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.util.fastFilter
import androidx.compose.ui.util.fastFirstOrNull
import androidx.core.view.descendants
import app.coroutines7.CoroutineHolder

/**
 * Small pointer and view scanning blocks, each handed out as a lambda.
 */
internal object ScanCoroutine {

    /** Waits until the pointer goes up or the gesture is cancelled on [pass]. */
    fun scanPoints(pass: PointerEventPass): suspend AwaitPointerEventScope.() -> PointerInputChange? = {
        waitForUpOrCancellation(pass)
    }

    /** Yields [root] and, for a view group, all of its descendants. */
    fun scanViews(root: View): Sequence<View> = sequence {
        // The root comes first, before any of its descendants.
        yield(root)
        if (root is ViewGroup) {
            yieldAll(root.descendants)
        }
    }

    /** Sets [flag] while at least one pointer stays pressed after the first down. */
    fun scanFlags(flag: MutableState<Boolean>): suspend AwaitPointerEventScope.() -> Unit = {
        awaitFirstDown()
        flag.value = true
        var event = awaitPointerEvent(PointerEventPass.Main)
        while (event.changes.any { it.pressed }) {
            // Loops until an event has no pressed change, then clears the flag.
            event = awaitPointerEvent(PointerEventPass.Main)
        }
        flag.value = false
    }

    /** Follows one pressed pointer in [holder] until all pointers are released. */
    fun scanRange(holder: CoroutineHolder): suspend AwaitPointerEventScope.() -> Unit = {
        val down = awaitFirstDown(requireUnconsumed = false)
        holder.pointerId = down.id
        holder.position = down.position
        while (true) {
            // Released pointers are dropped, so an empty list means every pointer is up.
            val pressed = awaitPointerEvent(PointerEventPass.Main).changes.fastFilter { it.pressed }
            // Keep the tracked pointer if it is still down, otherwise switch to another pressed one.
            val change = pressed.fastFirstOrNull { it.id == holder.pointerId } ?: pressed.lastOrNull()
            // Null only when nothing is pressed; the last tracked position then stays in the
            // holder.
            if (change != null) {
                // Switching pointers moves the tracked id, so later events follow the new pointer.
                holder.pointerId = change.id
                holder.position = change.position
            }
            if (pressed.isEmpty()) {
                holder.pointerId = PointerId(-1L)
                break
            }
        }
    }

    /** Calls [action] when a press goes up without being cancelled. */
    fun scanPress(action: () -> Unit): suspend AwaitPointerEventScope.() -> Unit = {
        awaitFirstDown(pass = PointerEventPass.Initial)
        if (waitForUpOrCancellation(PointerEventPass.Initial) != null) {
            // A cancelled press, or an up consumed elsewhere, gives null and skips the action.
            action()
        }
    }
}
