/*
 * Produces values for a Compose produceState holder, based on the enabled flag.
 */
package app.coroutines

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.snapshotFlow
import app.coroutines2.CoroutineTaskRunner
import app.picker.BackgroundWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class DashboardItemState(
    private val enabled: MutableState<Boolean>
) {

    /**
     * When disabled, sets AuthUser once and returns. Otherwise it loops until the coroutine is
     * cancelled and fetches an address on the IO dispatcher each round, so an address "host"
     * yields ClickAction("host/map") and null yields AuthActivity.
     */
    suspend fun loadMap(c: ProduceStateScope<Any>) {
        if (!enabled.value) {
            c.value = AuthUser
            return
        }

        // refresh the state every two seconds
        while (true) {
            val address = withContext(Dispatchers.IO) {
                BackgroundWorker.execute()
            }

            c.value = if (address != null) {
                ClickAction("$address/map")
            } else {
                AuthActivity
            }
            delay(2000L)
        }
    }

    /**
     * collectLatest cancels the runner's previous call whenever enabled changes.
     */
    suspend fun startTask(c: ProduceStateScope<Any>) {
        snapshotFlow { enabled.value }
            .collectLatest(
                CoroutineTaskRunner(
                    c = c
                )
            )
    }
}
