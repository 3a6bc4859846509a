package offline

import app.jobs.InitState
import app.jobs.MapManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/**
 * The offline maps as the map screen watches them: whether the registry of offline maps
 * ([MapManager]) is loading its maps right now.
 */
object OfflineMapsManager {

    @JvmStatic
    val state: State = State()

    class State internal constructor() {

        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        /**
         * True while [MapManager] scans the map directories ([MapManager.state] is
         * [InitState.INITIALIZING]). The registry keeps that state in a plain field and posts an
         * event only when the scan ends, so the field is read every [PERIOD_MS] while somebody
         * collects this flow; `value` also gives the last state read.
         */
        val isLoading: StateFlow<Boolean> = flow {
            while (true) {
                emit(isScanning())
                delay(PERIOD_MS)
            }
        }.distinctUntilChanged()
            .stateIn(scope, SharingStarted.WhileSubscribed(), isScanning())

        private fun isScanning(): Boolean = MapManager.state == InitState.INITIALIZING
    }

    private const val PERIOD_MS = 500L
}
