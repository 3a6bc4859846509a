package app.prefs

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Block of a flow's transformLatest step, built with the arity of its block (3: collector, value,
 * continuation) and the kind of the step.
 *
 * Kind 1 (MainActivityBase.onCreate, after the main screen's "clean map" state): hands each state
 * on as it comes; transformLatest drops a state still being handed on when a newer one arrives,
 * so only the latest state reaches the next step.
 *
 * The continuation argument stands from the merged-lambda form of the call site; it is not used.
 */
class ValueTransform(
    private val arity: Int,
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (kind) {
            1 -> collector.emit(value)
            else -> throw IllegalStateException("case $kind (arity $arity) not written")
        }
    }
}
