package app.coroutines2

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Tasks 1, 11, 17, 20 and 21 of [CoroutineTaskRunner]: copies of library internals under shrunk names
 * (WorkManager's constraint tracking, Coil's network fetcher, CameraX's Compose viewfinder surface
 * requests and Compose Foundation's text-field selection). No site of the program builds the runner
 * with these task ids; the libraries run their own code. The lines stand here unchanged and stay out
 * of the build.
 */
internal class CoroutineTaskRunnerLibraryCopies(
    private val taskId: Int,
    private val resumePoint: Int,
    private val firstArg: Any?,
    private val secondArg: Any?
) {

    suspend fun run(arg: Any?): Any? {
        return when (taskId) {
            1 -> trackConstraint(arg)
            11 -> readNetworkResponse(arg)
            17 -> observeSurfaceRequest(arg)
            20 -> bringCursorIntoView()
            21 -> detectTaps()
            else -> throw IllegalArgumentException("no library copy for task $taskId")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun trackConstraint(arg: Any?) {
        val scope = arg as ProducerScope<Any?>
        val controller = secondArg as kb.b_2
        val listener = kb.a_2(controller, scope)
        val tracker = controller.a
        // Adding and the first-listener setup happen under tracker.c, so two listeners cannot both
        // see size 1.
        synchronized(tracker.c) {
            // add returns false for a listener already present, and then no state is sent.
            if ((tracker.e as LinkedHashSet<Any?>).add(listener)) {
                // first listener reads the initial state and starts tracking
                if ((tracker.e as LinkedHashSet<Any?>).size == 1) {
                    tracker.d = tracker.a()
                    tracker.d()
                }
                // Every newly added listener gets one state right away.
                val state = if (controller.e(tracker.d)) androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet(controller.d()) else androidx.work.impl.constraints.ConstraintsState.ConstraintsMet
                scope.trySend(state)
            }
        }
        // Suspends until the producer is closed or cancelled, then runs the given callback.
        awaitClose(i30.b_2(19, controller, listener))
    }

    private suspend fun readNetworkResponse(arg: Any?): Any {
        val fetcher = secondArg as lc.o_2
        val response = arg as lc.r_2
        // A response without a body fails with IllegalStateException "body == null".
        val body = checkNotNull(response.e) { "body == null" }
        val source = fetcher.h(body)
        return coil3.fetch.SourceFetchResult(source, lc.o_2.d(fetcher.a, response.d.a()), coil3.decode.DataSource.NETWORK)
    }

    private suspend fun observeSurfaceRequest(arg: Any?) {
        val state = secondArg as g3.i1_2
        val pair = arg as Pair<*, *>
        val request = pair.first as n0.d1_2
        val mode = pair.second as m1.a_2
        val current = state.a.value as m0.e_2?
        val dimsChanged =
            current == null ||
                current.a.a != request.b.width ||
                current.a.b != request.b.height ||
                current.a.c != mode
        // A new holder is created only when none exists or width, height or mode differ; otherwise
        // the current channel is reused. The name carries the request hash in hex, e.g. 255 gives
        // "CXSurfaceRequest-ff".
        if (dimsChanged) {
            state.value = m0.e_2(
                m1.c_2(
                    request.b.width,
                    request.b.height,
                    mode,
                    "CXSurfaceRequest-" + String.format("%x", request.hashCode())
                )
            )
        }
        try {
            val channel = (state.a.value as m0.e_2?)?.b
                ?: throw IllegalStateException("Surface request channel should not be null")
            channel.send(request)
        } catch (e: ClosedSendChannelException) {
            return
        }
    }

    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    private suspend fun bringCursorIntoView() {
        val manager = firstArg as x2.s1_2
        // start of the packed selection range
        val offset = manager.b.r((manager.l().b shr 32).toInt())
        // Throws NullPointerException when manager.d or its d() is null.
        val layout = manager.d?.d()!!
        val result = layout.a
        // Clamps the offset into 0..length, e.g. an offset of 14 on a length of 10 becomes 10.
        val rect = result.c(offset.coerceIn(0, result.a.a.b.length))
        (secondArg as androidx.compose.foundation.relocation.BringIntoViewRequester).bringIntoView(rect)
    }

    private suspend fun detectTaps() {
        z1.t3_2.e(firstArg as androidx.compose.ui.input.pointer.PointerInputScope, null, m2.u_2(secondArg as x2.s1_2, 1))
    }

}
