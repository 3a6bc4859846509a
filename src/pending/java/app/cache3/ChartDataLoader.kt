/*
 * Starts loading a chart for a given Uuid and returns a SwitchLambda that shares the coroutine job
 * references of that load. Each call creates fresh references and flags and wires them into a
 * ChartLaunchAction and a loadChart task, then launches the task in the scope. ChartLaunchAction
 * writes into the same references when invoked, so the returned SwitchLambda sees jobs set after
 * it was created.
 */
package app.cache3

import androidx.compose.runtime.MutableState
import com.patrykandpatrick.vico.core.common.data.MutableExtraStore as AttributeMap
import chart.theme.ValueHolder2
import app.chart.track.SwitchLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import util.uuid.Uuid

class ChartDataLoader(
    private val scope: CoroutineScope,
    private val chartState: ChartModelState,
    private val rangeState: MutableState<v1.i_2?>,
    private val zoomState: MutableState<v1.i_2?>,
    private val animate: Boolean,
    private val source: PageCache,
    private val model: CartesianChartModel?,
    private val extraStore: AttributeMap,
    private val markerProvider: ValueHolder2,
    private val layerProvider: HandlerUtils,
) : (Uuid) -> SwitchLambda {

    override fun invoke(data: Uuid): SwitchLambda {
        val rangeUpdateJob = Ref.ObjectRef<Job?>()
        val zoomUpdateJob = Ref.ObjectRef<Job?>()
        val updateTasks = Ref.ObjectRef<Job?>()
        // Starts true so that the first launch action may choose rangeState; ChartLaunchAction
        // clears it.
        val disableAnimation = Ref.BooleanRef().apply { element = true }
        val reset = Ref.BooleanRef()
        val activateReset = Ref.BooleanRef()

        val onTasksStarted: (suspend (AttributeMap, Float) -> Unit) -> Unit =
            ChartLaunchAction(
                disableAnimation, chartState, rangeState, zoomState, animate,
                reset, rangeUpdateJob, scope, updateTasks, activateReset, zoomUpdateJob, data,
            )
        val task = loadChart(
            source, data, model, onTasksStarted, extraStore, rangeUpdateJob, zoomUpdateJob,
            updateTasks, reset, activateReset, markerProvider, layerProvider, chartState,
        )
        // The Job of the load task itself is not kept in any of the references.
        scope.launch(block = task)

        return SwitchLambda(rangeUpdateJob, zoomUpdateJob, updateTasks, source, data, 7)
    }
}
