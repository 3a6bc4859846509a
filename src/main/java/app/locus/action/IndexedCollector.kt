/*
 * Adapts a downstream FlowCollector in one of two ways, chosen by which constructor is used, since
 * both take the same arguments in swapped order. In both modes the state lives in the IntRef,
 * which persists across emit calls.
 */
package app.locus.action

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Mode 0 forwards the values of indexed items newer than the last forwarded index,
// mode 1 wraps every value with a running index.
class IndexedCollector : FlowCollector<Any?> {
    val mode: Int
    val indexRef: Ref.IntRef
    val delegate: FlowCollector<Any?>

    constructor(indexRef: Ref.IntRef, delegate: FlowCollector<Any?>) {
        mode = 0
        this.indexRef = indexRef
        this.delegate = delegate
    }

    constructor(delegate: FlowCollector<Any?>, indexRef: Ref.IntRef) {
        mode = 1
        this.delegate = delegate
        this.indexRef = indexRef
    }

    suspend fun collectValue(indexedValue: IndexedValue<Any?>) {
        // Example with indexRef starting at -1: indices 0, 1, 1, 0, 2 forward only the values at
        // 0, 1 and 2. The index is stored after delegate.emit returns, so an emit that throws
        // leaves it unchanged.
        if (indexedValue.index > indexRef.element) {
            delegate.emit(indexedValue.value)
            indexRef.element = indexedValue.index
        }
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> collectValue(value as IndexedValue<Any?>)
            else -> {
                // The counter is incremented before the check. Starting at Int.MAX_VALUE, that
                // index is emitted once, the stored value wraps to Int.MIN_VALUE, and the next
                // emit throws.
                val index = indexRef.element
                indexRef.element = index + 1
                if (index < 0) {
                    throw ArithmeticException("Index overflow has happened")
                }
                delegate.emit(IndexedValue(index, value))
            }
        }
    }
}
