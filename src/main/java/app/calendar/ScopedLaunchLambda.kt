/*
 * Runs the action with its argument and then cancels the scope it was given.
 */
package app.calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import app.coroutines7.DragCancellationException

class ScopedLaunchLambda(
    val action: suspend (Any?) -> Unit,
    val argument: Any?,
    val scope: CoroutineScope,
    val mode: Int
) {
    suspend fun run() {
        action(argument)
        // Ends the enclosing scope once the action has completed.
        when (mode) {
            // Mode 0 cancels with AnchoredDragCancellationException and any other mode with
            // DragCancellationException. If the action throws, this step is never reached.
            0 -> scope.cancel(AnchoredDragCancellationException())
            else -> scope.cancel(DragCancellationException())
        }
    }
}
