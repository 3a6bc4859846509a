package app.coroutine3

import app.map.dashboard.DashboardSelectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The suspend blocks launched as `MultiStepSuspendTask(owner, null, kind)`. Built here: kind 10, the
 * init coroutine of [DashboardSelectionViewModel]. Kinds 0 (a route callback of the lorlevik package) and
 * 16 (the camera package's worker coroutine) are constructed only by files outside the build.
 */
class MultiStepSuspendTask(
    private val owner: Any?,
    @Suppress("unused") private val completion: Continuation<*>?,
    private val kind: Int
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = when (kind) {
            10 -> { { relayDashboardSelection(owner as DashboardSelectionViewModel) } }
            else -> throw IllegalStateException("MultiStepSuspendTask: kind $kind is not built")
        }
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }
}

/**
 * From its callers (judgement call): the view model sets selectionState (the selected dashboard id,
 * null for none) in its constructor and on every dashboard-selection change, and nothing else reads
 * it; events (replay 1) is its outgoing flow. The init coroutine hands each selection on to events,
 * so a subscriber gets the current dashboard and every later change, for the view model's life.
 */
private suspend fun relayDashboardSelection(viewModel: DashboardSelectionViewModel) {
    @Suppress("UNCHECKED_CAST")
    val events = viewModel.events as MutableSharedFlow<Any?>
    (viewModel.selectionState as StateFlow<Any?>).collect { events.emit(it) }
}
