/*
 * Turns a map state request into a flow and emits all of it into the given collector, with kind
 * choosing the source. Kind 0 reads the value as an optional id and yields a deduplicated Boolean
 * callback flow, or a single false when the id is null. Any other kind forwards the map's
 * StateComponent state flow.
 */
package app.map.dashboard

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.ar.compass.ArSuspendTask
import mapcomponents.StateComponent
import kotlinx.coroutines.flow.flowOf
import app.flows.StateFlows

class MapSuspendAction(
    private val kind: Int,
    private val map: MainActivityMap
) {
    suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {

        when (this.kind) {
            0 -> {
                // A non-null value that is not an Int makes this cast throw ClassCastException.
                val id: Int? = value as Int?

                val state: Flow<Any?> = if (id != null) {
                    StateFlows.distinct(
                        StateFlows.fromCallback<Boolean>(
                            ArSuspendTask(
                                map.cooLayoutContainer,
                                id,
                            )
                        )
                    )
                } else {
                    flowOf(false)
                }

                collector.emitAll(state)
            }
            else -> {
                // When no StateComponent feature is found, the collector receives a single null.
                val state: Flow<Any?> = map.featureManager.getFeature(
                    StateComponent::class.java
                )?.stateFlow ?: flowOf(null)

                collector.emitAll(state)
            }
        }
    }
}
