package app.flow

import app.backhandler.ObserveFlexibleDownloadCoroutine
import app.locus.background.BackgroundTask
import app.wms.tiles.ActionFunction
import app.fragment.k_2
import app.locus.action.g1_2
import app.locus.action.y_2
import xn0.a0_2
import xn0.v_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Case 13 of [StepDispatcher]: a copy of androidx.paging internals under shrinker names (the
 * cached page-event flow of a PagingData, built again with its UI and hint receivers). No site of
 * the program builds StepDispatcher with this case (its sites use 2, 5, 7, 25 and 28); the paging
 * library runs its own code. The lines stand here unchanged and stay out of the build.
 */
internal class StepDispatcherLibraryCopies(val delegate: FlowCollector<Any?>, val caseIndex: Int) {
    suspend fun emit(value: Any?) {
        when (caseIndex) {
            13 -> {
                val action = value as y_2
                val innerFlow = action.b.f as k_2
                val combined = BackgroundTask(action, null, 26)
                val mapped = a0_2(combined, innerFlow)
                val flowFlow = v_2(mapped, ObserveFlexibleDownloadCoroutine(action, null, 2), 0)
                val parent = action.a
                delegate.emit(g1_2(flowFlow, parent.b, parent.c, ActionFunction(action, 1)))
            }
        }
    }
}
