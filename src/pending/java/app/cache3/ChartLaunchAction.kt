/*
 * Decides how a chart transformation is launched once loading calls it, and stores the started job
 * in the shared references.
 */
package app.cache3

import androidx.compose.runtime.MutableState
import com.patrykandpatrick.vico.core.common.data.MutableExtraStore as AttributeMap
import app.camera4.CameraOpenCoroutine
import app.coroutine.SuspendSwitchLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import util.uuid.Uuid

class ChartLaunchAction(
    private val disableAnimation: Ref.BooleanRef,
    private val chartState: ChartModelState,
    private val rangeState: MutableState<v1.i_2?>,
    private val zoomState: MutableState<v1.i_2?>,
    private val animate: Boolean,
    private val reset: Ref.BooleanRef,
    private val rangeUpdateJob: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val updateTasks: Ref.ObjectRef<Job?>,
    private val activateReset: Ref.BooleanRef,
    private val zoomUpdateJob: Ref.ObjectRef<Job?>,
    private val data: Uuid,
) : (suspend (AttributeMap, Float) -> Unit) -> Unit {

    override fun invoke(transform: suspend (AttributeMap, Float) -> Unit) {
        // rangeState is used only on the first call, and only while no dynamic model is shown;
        // every later call reads zoomState.
        val range = if (disableAnimation.element && chartState.value.dynamicModel == null) rangeState else zoomState
        val bounds: v1.i_2? = range.value
        disableAnimation.element = false
        // With no bounds, or with animation on, the transform runs directly as the update job.
        // Otherwise reset is raised and a CameraOpenCoroutine over those bounds runs as the range
        // job.
        if (bounds == null || animate) {
            updateTasks.element = scope.launch(block = SuspendSwitchLambda(transform, data, 14))
        } else {
            reset.element = true
            val zoomTask = CameraOpenCoroutine(bounds, reset, activateReset, zoomUpdateJob, scope, updateTasks, transform, data)
            rangeUpdateJob.element = scope.launch(block = zoomTask)
        }
    }
}
