package app.fragment

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filtering flow over [upstream]; [kind] selects which values pass:
 * - 0: the upload work of a pending BravaLio photo (ItemViewModel) passes only while it is running,
 *   so the delete screen reacts once the upload has started.
 */
class TransformedFlow(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val kind: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect { value ->
                if ((value as WorkInfo).state == WorkInfo.State.RUNNING) {
                    collector.emit(value)
                }
            }
            else -> throw IllegalStateException("TransformedFlow: no case $kind")
        }
    }
}
