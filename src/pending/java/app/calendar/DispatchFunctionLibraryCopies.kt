package app.calendar

// Cases of DispatchFunction that R8 merged in from library code (Compose's lazy-grid line measuring and its Recomposer's frame and shutdown handling)
// and that nothing in the program builds; kept out of the build.

import androidx.compose.runtime.State
import java.util.concurrent.CancellationException

@Suppress("UNCHECKED_CAST")
private fun libraryCases(caseIndex: Int, first: Any?, second: Any?, arg: Any?): Any? {
        when (caseIndex) {
            18 -> {
                val spanProvider = first as g2.v_2
                val lineProvider = second as dj0.a0_2
                val line = spanProvider.b(arg as Int)
                // Item indexes start at line.a and grow by one per span, while slot accumulates
                // the spans. Example: a line starting at item 5 with spans [1, 2, 1] yields items
                // 5, 6 and 7 at slots 0, 1 and 3.
                var itemIndex = line.a
                val spans = line.b
                val list = ArrayList<Any?>(spans.size)
                val size = spans.size
                var slot = 0
                for (i in 0 until size) {
                    val span = (spans.get(i) as androidx.compose.foundation.lazy.grid.GridItemSpan).currentLineSpan
                    val index = itemIndex
                    val constraints = lineProvider.b(slot, span)
                    list.add(Pair(index, androidx.compose.ui.unit.Constraints(constraints)))
                    itemIndex++
                    slot += span
                }
                return list
            }
            19 -> {
                val lineProvider = first as dj0.a0_2
                val itemProvider = second as g2.n_2
                val index = arg as Int
                val spanProvider = lineProvider.f as g2.v_2
                val slots = spanProvider.i
                val span = spanProvider.e(index)
                // A single item is measured from slot 0 across its own span.
                val constraints = lineProvider.b(0, span)
                return itemProvider.B4(index, 0, span, itemProvider.d, constraints)
            }
            20 -> {
                val recomposer = first as g3.y0_2
                val continuation = second as wn0.x_2
                // The arg is queued together with the continuation to be resumed later.
                recomposer.e.add(g3.v0_2(arg, continuation))
                return Unit
            }
            21 -> {
                val state = first as g3.q_2
                val listener = second as androidx.collection.MutableScatterSet<Any?>?
                state.z(arg)
                if (listener != null) {
                    listener.add(arg)
                }
                return Unit
            }
            22 -> {
                val recomposer = first as g3.q1_2
                var cause = second as Throwable?
                var error = arg as Throwable?
                synchronized(recomposer.d) {
                    if (cause != null) {
                        if (error != null) {
                            // A CancellationException arg is not attached to the cause. Any other
                            // arg is passed with the cause to on0.f_2.c.
                            if (error is CancellationException) {
                                error = null
                            }
                            if (error != null) {
                                cause.addSuppressed(error)
                            }
                        }
                    } else {
                        // Without a cause nothing is recorded, and f is left null even when an
                        // error arrived.
                        cause = null
                    }
                    recomposer.f = cause
                    val stateFlow = recomposer.v
                    // The state becomes ShutDown whatever the cause and error were.
                    stateFlow.n(null, androidx.compose.runtime.Recomposer.State.ShutDown)
                }
                return Unit
            }
        }
        return Unit
}
