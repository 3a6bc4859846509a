package flowops

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * A screen's state flow handed on as a plain [Flow], by [kind]:
 * - 12: ElmeVioActivity.createDisabledFlow, the track editor's "working" flag: views are disabled
 *   while it is true, and they follow each of its values.
 */
class StateFlowAdapter(private val source: StateFlow<Boolean>, private val kind: Int) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        when (kind) {
            12 -> source.collect(collector)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
