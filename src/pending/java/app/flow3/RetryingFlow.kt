/*
 * Collects upstream through a wrapping collector chosen by index: 0 uses ForwardingCollector,
 * while 1 and any other value use MappingCollector with different numeric arguments.
 */
package app.flow3

import collectors.ForwardingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RetryingFlow(
    val upstream: Flow<Any?>,
    val index: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (index) {
            0 -> upstream.collect(ForwardingCollector(collector, 27))
            1 -> upstream.collect(MappingCollector(collector, 7))
            else -> upstream.collect(MappingCollector(collector, 25))
        }
    }
}
