package app.fragment

import app.flow.StepDispatcher
import app.mapping.MappingCollector
import app.streams.StreamCollector
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import xn0.y_2

/**
 * Flow whose way of collecting is selected by [kind]; [source] is the upstream flow,
 * value, array or block it works on.
 */
class KindFlow(val source: Any?, val kind: Int) : Flow<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The source must match the type each kind expects; a mismatch fails with
        // ClassCastException only when collection starts, not at construction.
        when (kind) {
            // Kinds 0 to 7 differ only in the number passed to StepDispatcher.
            0 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 1))
            1 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 6))
            2 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 7))
            3 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 11))
            4 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 19))
            5 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 21))
            6 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 26))
            7 -> (source as Flow<Any?>).collect(StepDispatcher(collector, 29))
            8 -> (source as Flow<Any?>).collect(StreamCollector(collector, 9))
            9 -> (source as Flow<Any?>).collect(StreamCollector(collector, 21))
            10 -> (source as Flow<Any?>).collect(StreamCollector(collector, 23))
            11 -> {
                // emits every element of the array in order
                for (item in source as Array<*>) {
                    collector.emit(item)
                }
            }
            // Emits source once as a single value, even when it is null.
            12 -> collector.emit(source)
            // Goes through the flow builder, so the block's emissions are checked for context
            // preservation.
            13 -> flow(source as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            14 -> {
                // A new BooleanRef is created per collect call, so repeated collections never share it.
                val ref = BooleanRef()
                (source as Flow<Any?>).collect(y_2(ref, collector, 1))
            }
            // Any kind outside 0 to 15 treats source as a block; coroutineScope returns only after
            // its children finish.
            15 -> (source as Flow<Any?>).collect(MappingCollector(collector, 5))
            else -> coroutineScope {
                (source as suspend CoroutineScope.(FlowCollector<Any?>) -> Unit)(this, collector)
            }
        }
    }
}
