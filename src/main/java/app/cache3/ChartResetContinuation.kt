/*
 * Suspend lambda that cancels the range, zoom and update jobs held in shared references, waiting
 * for each in that order. It then clears both reset flags; a null reference is skipped.
 */
package app.cache3

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlin.jvm.internal.Ref

class ChartResetContinuation(
    private val rangeUpdateJob: Ref.ObjectRef<Job?>,
    private val zoomUpdateJob: Ref.ObjectRef<Job?>,
    private val updateTasks: Ref.ObjectRef<Job?>,
    private val reset: Ref.BooleanRef,
    private val activateReset: Ref.BooleanRef,
) : suspend () -> Unit {

    override suspend fun invoke() {
        rangeUpdateJob.element?.cancelAndJoin()
        zoomUpdateJob.element?.cancelAndJoin()
        updateTasks.element?.cancelAndJoin()
        reset.element = false
        activateReset.element = false
    }
}
