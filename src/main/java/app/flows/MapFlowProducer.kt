package app.flows

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Producer block of a flow (kotlinx's `flow { }`) built by the main screen from its activity.
 *
 * Kind 19 (MainActivityBase.onCreate): the main screen's "clean map" state, MainActivityMap
 * .getRightHandSideState(): true while no bottom-sheet container is open and nothing is selected
 * on the map. Collecting it also runs that flow's own steps (options menu invalidated on each
 * selection or state change, as MainActivityMap.getState2 expects).
 *
 * The continuation argument stands from the merged-lambda form of the call site; it is not used.
 */
class MapFlowProducer(
    private val map: MainActivityMap,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (FlowCollector<Boolean>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        when (kind) {
            19 -> collector.emitAll(map.getRightHandSideState())
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
