/*
 * Runs one of several flow operators, chosen by the integer label, inside a single Flow class.
 * Most labels wrap the downstream collector in a FlowHandler with a matching code and collect one
 * upstream flow. Labels 13 and 14 add an on-empty fallback and a retry loop, 15 to 17 combine an
 * array of flows, and any other label collects a SharedFlow through ValueCollector. The
 * suppressions let the code reach kotlinx internals such as SafeCollector, catchImpl and
 * combineInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.fragment

import app.emitters.ValueCollector
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catchImpl
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Flow whose collection is selected by [label]; [function] is the upstream flow
 * (or flows) and [argument] is handed to the downstream collector or operator.
 */
class SuspendInvoker(
    @JvmField val label: Int,
    @JvmField val function: Any?,
    @JvmField val argument: Any?
) : Flow<Any?> {

    /**
     * Collection is cold: each call to collect re-runs the chosen branch against the upstream.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (label) {
            0 -> (function as Flow<Any?>).collect(FlowHandler(0, collector, argument))
            1 -> (function as Flow<Any?>).collect(FlowHandler(1, collector, argument))
            // From here on the handler code differs from the label; for example, label 2 builds
            // code 4 and label 4 builds code 10.
            2 -> (function as Flow<Any?>).collect(FlowHandler(4, collector, argument))
            3 -> (function as Flow<Any?>).collect(FlowHandler(5, collector, argument))
            4 -> (function as Flow<Any?>).collect(FlowHandler(10, collector, argument))
            5, 10 -> throw IllegalStateException("SuspendInvoker: label $label is built by no site")
            6 -> (function as Flow<Any?>).collect(FlowHandler(13, collector, argument))
            7 -> (function as Flow<Any?>).collect(FlowHandler(14, collector, argument))
            8 -> (function as Flow<Any?>).collect(FlowHandler(15, collector, argument))
            9 -> (function as Flow<Any?>).collect(FlowHandler(16, collector, argument))
            11 -> (function as Flow<Any?>).collect(FlowHandler(21, collector, argument))
            12 -> (function as Flow<Any?>).collect(FlowHandler(22, collector, argument))
            13 -> {
                // Runs the fallback action only when the upstream emitted nothing.
                var isEmpty = true
                (function as Flow<Any?>).collect {
                    // A single upstream item is enough to suppress the fallback.
                    isEmpty = false
                    collector.emit(it)
                }
                if (isEmpty) {
                    // The fallback runs through a SafeCollector bound to the current context, so
                    // its emits are checked like a regular flow body's.
                    val safeCollector = SafeCollector(collector, currentCoroutineContext())
                    try {
                        (argument as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                    } finally {
                        // Releasing in finally frees the collector even if the fallback throws.
                        safeCollector.releaseIntercepted()
                    }
                }
            }
            14 -> {
                // Re-collects the upstream for as long as the predicate allows another attempt.
                var attempt = 0L
                var shallRetry: Boolean
                do {
                    shallRetry = false
                    // catchImpl forwards items to the collector and returns the upstream's
                    // exception instead of throwing it, or null when the upstream completed.
                    val cause = (function as Flow<Any?>).catchImpl(collector)
                    if (cause != null) {
                        // The attempt count starts at zero: the first failure passes 0, and a
                        // second failure after one retry passes 1.
                        if ((argument as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean)(collector, cause, attempt)) {
                            shallRetry = true
                            attempt++
                        } else {
                            // A false answer from the predicate ends collection with the original
                            // exception.
                            throw cause
                        }
                    }
                } while (shallRetry)
            }
            // Combines the latest values of the upstream flows.
            15 -> collector.combineInternal(function as Array<out Flow<Any?>>, { null }) { args ->
                emit((argument as suspend (Any?, Any?, Any?) -> Any?)(args[0], args[1], args[2]))
            }
            // Same as label 15 with four flows; the array needs at least as many flows as the
            // lambda takes arguments.
            16 -> collector.combineInternal(function as Array<out Flow<Any?>>, { null }) { args ->
                emit((argument as suspend (Any?, Any?, Any?, Any?) -> Any?)(args[0], args[1], args[2], args[3]))
            }
            17 -> collector.combineInternal(function as Array<out Flow<Any?>>, { null }) { args ->
                emit((argument as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?)(args[0], args[1], args[2], args[3], args[4]))
            }
            // Label 18 builds handler code 28.
            18 -> (function as Flow<Any?>).collect(FlowHandler(28, collector, argument))
            else -> (function as SharedFlow<Any?>).collect(ValueCollector(1, collector, argument))
        }
    }
}
