/*
 * Turns the values read by flowSource into a snapshot flow and collects it in the given scope,
 * passing each value to a job-replacing collector.
 */
package app.calendar

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class FlowCollectLambda(
    val flowSource: () -> Any?,
    val action: suspend (Any?) -> Unit,
    val mode: Int
) {
    suspend fun invoke(input: Any?) {
        // Throws ClassCastException if input is not a CoroutineScope.
        val scope = input as CoroutineScope
        // Starts empty, so the first emission has no job to cancel.
        val jobRef = Ref.ObjectRef<Any?>()
        snapshotFlow(flowSource).collect(JobReplacingCollector(jobRef, scope, action, mode))
    }
}
