/*
 * A suspending pointer handler chosen by variant: variant 0 consumes every change of each
 * initial-pass event forever, and the other variants delegate to q_2.b.
 */
package app.ar.compass

import app.zoom.q_2
import pointer.n0_2
import pointer.o_2

class ChannelCollectCoroutine(private val variant: Int) {

    suspend fun invoke(scope: n0_2): Any? {
        when (variant) {
            0 -> {
                // Consume every pointer change in the initial pass, indefinitely
                while (true) {
                    val event: q4.n_2 = scope.b(o_2.Initial)
                    for (change in event.a) {
                        change.a()
                    }
                }
            }
            else -> return q_2.b(scope)
        }
    }
}
