package app.flow3

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

/**
 * Case 28 of [StageCollector]: a copy of CameraX camera-pipe internals under shrinker names (the
 * presence source that turns camera pipe ids into camera identifiers). Only SwitchingFlow kind 13
 * builds this case, and no site of the program builds that kind; the camera library runs its own
 * code. The lines stand here unchanged and stay out of the build.
 */
internal class StageCollectorLibraryCopies(private val downstream: FlowCollector<Any?>, private val stage: Int) {
    suspend fun emit(value: Any?) {
        when (stage) {
            28 -> {
                // A pipe whose identifier creation throws is logged and dropped, so one bad entry
                // does not fail the whole list.
                downstream.emit((value as List<f0.o_2>).mapNotNull { pipe ->
                    try {
                        zc.b_2.g(pipe.a, null, null)
                    } catch (e: Exception) {
                        Log.w("PipePresenceSrc", "Failed to create CameraIdentifier for pipeId: ${pipe.a}", e); null }
                    })
            }
        }
    }
}
