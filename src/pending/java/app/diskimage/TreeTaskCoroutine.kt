package app.diskimage

import androidx.compose.runtime.MutableState
import app.coroutines.layout.c1_2
import kotlin.sequences.SequenceScope
import pointer.n0_2
import app.startup.tasks.w0_2
import app.coroutines7.b1_2
import app.coroutines7.b2_2
import app.coroutines7.t3_2
import app.coroutines7.z1_2
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/** Hands every node of [tree] to the scope, each root followed by its descendants. */
fun subDivisionNodes(tree: SubDivisionTree): suspend SequenceScope<SubDivision>.() -> Unit = {
    for (root in tree.roots) {
        // Roots go in list order, and each one's whole subtree is handed over before the next
        // root.
        with(tree) { visit(root) }
    }
}

/** Turns matching scroll events into zoom steps reported to [onZoom]. */
fun scrollZoomHandler(predicate: gp0.r_2, onZoom: gp0.s_2): suspend n0_2.() -> Unit = {
    while (true) {
        val event = b(q4.o_2.Main)
        // Events whose f is not 6, or that fail predicate, are read and dropped without any
        // effect.
        if (event.f == 6 && predicate.invoke(q4.e0_2(event.e)) as Boolean) {
            val change = event.a[0]
            // the vertical scroll delta scales the zoom, limited to 0.66..1.5 per event
            val zoom = (Float.fromBits((change.j and 0xffffffffL).toInt()) * -0.3f + 1.0f).coerceIn(0.66f, 1.5f)
            // A factor of exactly 1.0 is skipped, so neither onZoom nor change.a() runs for it.
            if (zoom != 1.0f) {
                onZoom.invoke(zoom, c4.b_2(change.c))
                change.a()
            }
        }
    }
}

/** Notifies [listener] on the first press and again once that pointer is released. */
fun pressReleaseHandler(listener: c1_2): suspend n0_2.() -> Unit = {
    val down = t3_2.b(this, false)
    listener.a()
    do {
        val changes = b(q4.o_2.Main).a
    } while (changes.any { q4.v_2.e(it.a, down.a) && it.d })
    listener.d()
}

/** Maps the horizontal pointer position to a value between 1 and 5 while pressing and dragging. */
fun ratingGestureHandler(rating: MutableState<Int?>): suspend n0_2.() -> Unit = handler@{
    val down = t3_2.b(this, false)
    // Kept so that the value from before the press can be put back at the early return.
    val previous = rating.value
    rating.value = (wk0.a_2.O(Float.fromBits((down.c shr 32).toInt())) / ((app.activity.S0 shr 32).toInt() / 5) + 1).coerceIn(al0.i_2(1, 5, 1))
    var change = b1_2.d(this, down.a, ne.a1_2.E0)
    if (change == null) {
        // the gesture was taken over elsewhere: restore the value from before the press
        if (app.activity.N0.a.any { it.c() }) {
            rating.value = previous
        }
        return@handler
    }
    while (change != null && change.d) {
        change = b1_2.b(this, change.a)
        if (change != null) {
            val x = Float.fromBits((change.c shr 32).toInt())
            // An x at or below zero clears the rating to null instead of mapping it to 1.
            rating.value = if (x <= 0.0f) {
                null
            } else {
                (wk0.a_2.O(x) / ((app.activity.S0 shr 32).toInt() / 5) + 1).coerceIn(al0.i_2(1, 5, 1))
            }
            // a() is called only while the change still reports d as true.
            if (change.d) {
                change.a()
            }
        }
    }
}

/** Calls [onTap] after a press that was not consumed, unless [state] already holds a value. */
fun tapHandler(state: w0_2, onTap: x2.c0_2): suspend n0_2.() -> Unit = {
    val down = t3_2.c(this, q4.o_2.Main)
    if (!b1_2.a(this, down, q4.o_2.Initial) && state.h() == null) {
        onTap.invoke()
    }
}

/** Runs [block] once per gesture for as long as [context] is active, waiting for all pointers to go up in between. */
fun forEachGesture(context: kotlin.coroutines.CoroutineContext, block: suspend n0_2.() -> Unit): suspend n0_2.() -> Unit = {
    while (un0.e0_2.r(context)) {
        try {
            block()
            z1.c_2.h(this, q4.o_2.Final)
        } catch (e: CancellationException) {
            if (!un0.e0_2.r(context)) {
                throw e
            }
            z1.c_2.h(this, q4.o_2.Final)
        }
    }
}

/** Hands the values of [producer] to the scope until it returns null. */
fun generatedValues(producer: () -> Any?): suspend SequenceScope<Any>.() -> Unit = {
    while (true) {
        // A null from producer ends the sequence, so yield never receives null.
        val next = producer() ?: break
        yield(next)
    }
}

/** Waits on [pass] until the press ends and stores how it ended in [result]. */
fun pressOutcomeHandler(pass: q4.o_2, result: Ref.ObjectRef<Any?>): suspend n0_2.() -> Unit = handler@{
    while (true) {
        val event = b(pass)
        val changes = event.a
        // This check runs first, so it wins even when event.c is also 2.
        if (changes.all { q4.v_2.c(it) }) {
            result.element = z1.a2_2(changes[0])
            return@handler
        }
        if (event.c == 2) {
            result.element = b2_2.a
            return@handler
        }
        if (changes.any { it.c() || q4.v_2.f(it, app.activity.S0, c()) }) {
            result.element = z1_2.a
            return@handler
        }
        // A second event is read on the Final pass before looping, and any c() there ends the wait
        // the same way.
        if (b(q4.o_2.Final).a.any { it.c() }) {
            result.element = z1_2.a
            return@handler
        }
    }
}
