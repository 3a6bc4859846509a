/*
 * Runs one step chosen by kind: kind 1 passes 8000 ms and a kind-0 copy of this task to e0_2.D,
 * and any other kind returns source.callbacks.l().
 */
package app.lorlevik

import un0.e0_2
import kotlin.time.Duration.Companion.milliseconds

class SuspendTask(
    private val source: BoundRouteProvider,
    private val kind: Int
) {

    suspend fun invokeSuspend(): Any? {
        return if (kind == 1) {
            // run the plain wait, limited to 8 seconds
            e0_2.D(8000L.milliseconds) { SuspendTask(source, 0).invokeSuspend() }
        } else {
            source.callbacks.l()
        }
    }
}
