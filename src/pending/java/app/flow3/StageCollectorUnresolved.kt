package app.flow3

// Stages 2 and 7 of StageCollector from other versions of the code: no site in the program builds
// them (its sites use 3-6, 14, 17, 20, 22, 27 and 28), and the types they use (routing.NetworkEntity
// with toModel, events.MatchEvent) exist nowhere in this code; kept out of the build with their
// lines unchanged.

import events.MatchEvent
import routing.NetworkEntity

import kotlinx.coroutines.flow.FlowCollector

internal class StageCollectorUnresolved(private val downstream: FlowCollector<Any?>, private val stage: Int) {
    suspend fun emit(value: Any?) {
        when (stage) {
            2 -> {
                downstream.emit((value as List<Any?>).map { route ->
                    route as NetworkEntity
                    route.toModel()
                })
            }
            7 -> if (value is MatchEvent) {
                downstream.emit(value)
            }
        }
    }
}
