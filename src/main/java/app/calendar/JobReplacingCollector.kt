/*
 * Collects flow values so that one action job runs at a time. Each new value cancels the previous
 * job, waits for it to end, and then launches a fresh job for the new value.
 */
package app.calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineStart
import kotlin.coroutines.EmptyCoroutineContext
import app.coroutines7.DragCancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class JobReplacingCollector(
    val jobRef: Ref.ObjectRef<Any?>,
    val scope: CoroutineScope,
    val action: suspend (Any?) -> Unit,
    val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val previous = jobRef.element as Job?
        if (previous != null) {
            // Mode 0 cancels with AnchoredDragCancellationException, and any other mode uses
            // DragCancellationException.
            previous.cancel(if (mode == 0) AnchoredDragCancellationException() else DragCancellationException())
            // Waiting here keeps the old action from overlapping the new one.
            previous.join()
        }
        // UNDISPATCHED runs the action right away on the emitting thread until its first
        // suspension. The job is stored so the next emission can cancel it.
        jobRef.element = scope.launch(
            EmptyCoroutineContext,
            CoroutineStart.UNDISPATCHED,
            { ScopedLaunchLambda(action, value, scope, mode).run() }
        )
    }
}
