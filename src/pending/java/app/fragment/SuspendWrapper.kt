package app.fragment

import app.flow.StepDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Flow whose way of collecting is selected by [kind]; [source] is the upstream flow, value,
 * array or block it works on. It is the same merged flow as [KindFlow] (the first commit's other
 * app.fragment flow, which nothing builds): the kinds keep its numbering, so kinds 0 to 7 run the
 * upstream through the [StepDispatcher] case that KindFlow names for them.
 *
 * The program builds these kinds:
 * - 1 (QuickActionViewModel): every guidance event becomes the current "recomputing" state.
 * - 6 (GeoNamesViewModel2): the list of GeoNames files, sorted by name.
 * - 12 (MapSuspendAction): a flow of the one value [source].
 * - 13 (UpdateBuilder): [source] is a flow block, run through the flow builder.
 * - 16 (SearchViewModel): [source] is a block run in its own coroutine scope with the collector.
 */
class SuspendWrapper(@JvmField val source: Any?, @JvmField val kind: Int) : Flow<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The source must match the type each kind expects; a mismatch fails with
        // ClassCastException when collection starts, not at construction.
        when (kind) {
            0 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 1))
            1 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 6))
            2 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 7))
            3 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 11))
            4 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 19))
            5 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 21))
            6 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 26))
            7 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 29))
            // KindFlow runs these through collectors that no file of the program holds, and no
            // site builds them.
            8, 9, 10, 14, 15 -> throw IllegalStateException("case $kind not written")
            // Emits every element of the array in order.
            11 -> for (item in source as Array<*>) {
                collector.emit(item)
            }
            // Emits source once as a single value, even when it is null.
            12 -> collector.emit(source)
            // Goes through the flow builder, so the block's emissions are checked for context
            // preservation.
            13 -> flow(source as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            // coroutineScope returns only after the block's children finish.
            else -> coroutineScope {
                (source as suspend CoroutineScope.(FlowCollector<Any?>) -> Unit)(this, collector)
            }
        }
    }
}
