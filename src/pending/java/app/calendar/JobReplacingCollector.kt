package app.calendar

import app.concurrent.CoroutineScope
import app.concurrent.LaunchedJob
import app.concurrent.Launcher
import app.concurrent.StartMode
import app.coroutines7.DragCancellationException
import app.flow.FlowCollector
import kotlin.jvm.internal.Ref

class JobReplacingCollector(
    val jobRef: Ref.ObjectRef<Any?>,
    val scope: CoroutineScope,
    val action: suspend (Any?) -> Unit,
    val mode: Int
) : FlowCollector {
    override suspend fun emit(value: Any?) {
        // Null until the first value arrives.
        val previous = jobRef.element as LaunchedJob?
        if (previous != null) {
            previous.cancel(if (mode == 0) AnchoredDragCancellationException() else DragCancellationException())
            // Waiting for the cancelled job keeps two actions from ever running at once.
            previous.join()
        }
        // The new job is stored so the next value can cancel it.
        jobRef.element = Launcher.launch(
            scope,
            null,
            StartMode.UNDISPATCHED,
            { ScopedLaunchLambda(action, value, scope, mode).run() },
            1
        )
    }
}
