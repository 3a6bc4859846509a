package app.searchpager

// Kinds of SwitchLambda that R8 merged in from library code (Compose's pager and text-field
// internals, the Recomposer and snapshot-flow bookkeeping, the collection toString helpers) and
// that nothing in the program builds; kept out of the build, lines unchanged.

import app.searchpager.l_2
import app.searchpager.p_2
import app.searchpager.y_2
import g3.h1_2
import g3.n1_2
import g3.q1_2
import g3.w1_2
import kotlinx.coroutines.CancellationException
import s1.j0_2
import kotlin.math.abs
import androidx.compose.runtime.MutableState

private fun libraryKinds(kind: Int, target: Any?, arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val owner = target as l_2
                return owner.B4(arg as Int, owner.d)
            }
            1 -> {
                val state = target as y_2
                // The incoming delta is negated here, and the result is negated again on return,
                // so the caller gets back the amount consumed in its own sign.
                var delta = -(arg as Float)
                // Negative deltas are only accepted when state.d() holds and positive ones when
                // state.c() holds. Otherwise nothing is consumed and 0 is returned.
                if (delta < 0f && !state.d() || delta > 0f && !state.c()) {
                    delta = 0f
                } else {
                    // Leftover scroll from the previous call is expected to stay within ±0.5
                    // before new delta is added.
                    if (!(abs(state.h) <= 0.5f)) {
                        c2.a_2.c("entered drag with non-zero pending scroll")
                    }
                    state.d = true
                    state.h += delta
                    if (abs(state.h) > 0.5f) {
                        val pending = state.h
                        // Only whole steps are applied. For example, pending 2.6 becomes offset 3,
                        // and any remainder stays in state.h.
                        val offset = Math.round(pending)
                        var next: p_2? = ((state.f as MutableState<*>).value as p_2).g(offset, !state.b)
                        if (next != null) {
                            // When state.c is set, it must accept the same offset too. If it
                            // returns null, the whole move is dropped so the two never diverge.
                            val chained = state.c
                            if (chained != null) {
                                val chainedNext = chained.g(offset, true)
                                if (chainedNext != null) {
                                    state.c = chainedNext
                                } else {
                                    next = null
                                }
                            }
                        }
                        if (next != null) {
                            state.g(next, state.b, true)
                            state.w.value = Unit
                            // This passes the part of pending that is no longer left in state.h
                            // after the move.
                            state.k(pending - state.h, next)
                        } else {
                            state.l?.l()
                            state.k(pending - state.h, state.j())
                        }
                    }
                    // Whatever remains beyond ±0.5 is not consumed. With delta 10 and 3 left over,
                    // 7 is consumed, -7 is returned, and state.h is reset to 0.
                    if (!(abs(state.h) <= 0.5f)) {
                        delta -= state.h
                        state.h = 0f
                    }
                }
                return -delta
            }
            // Printing the collection itself as a marker stops toString from recursing into its
            // own output.
            12 -> return if (arg === target) "(this Collection)" else arg.toString()
            13 -> return run {
                val owner = target as n3.b_2
                val entry = arg as Map.Entry<*, *>
                // A key or value that is the map itself is replaced by a marker, so a
                // self-referencing map still prints without endless recursion.
                val key = if (entry.key === owner) "(this Map)" else entry.key
                val value = if (entry.value === owner) "(this Map)" else entry.value
                "$key=$value"
            }
            17 -> {
                val owner: kotlinx.coroutines.Job = target as un0.u_2
                owner.K(Unit)
            }
            18 -> {
                val owner = target as g0.c3_2

                owner.b.K(Unit)
            }
            19 -> {
                val owner = target as g0.z2_2

                val editState = arg as g0.a_2
                (owner.e.e as wn0.i_2).c(g0.a3_2(editState))
            }
            20 -> return (target as g2.v_2).c(arg as Int)
            21 -> {
                val state = target as g2.x_2
                var consumed = 0f
                var delta = -(arg as Float)
                // This uses the same rules as kind 1, except that a blocked direction leaves
                // consumed at 0.
                if ((!(delta < 0f) || state.d()) && (!(delta > 0f) || state.c())) {
                    if (!(abs(state.g) <= 0.5f)) {
                        c2.a_2.c("entered drag with non-zero pending scroll")
                    }
                    state.g += delta
                    if (abs(state.g) > 0.5f) {
                        val pending = state.g
                        val offset = wk0.a_2.O(pending)
                        var next: g2.p_2? = ((state.e as MutableState<*>).value as g2.p_2).g(offset, !state.b)
                        if (next != null) {
                            val chained = state.c
                            if (chained != null) {
                                val chainedNext = chained.g(offset, true)
                                if (chainedNext != null) {
                                    state.c = chainedNext
                                } else {
                                    next = null
                                }
                            }
                        }
                        if (next != null) {
                            state.f(next, state.b, true)
                            state.r.value = Unit
                            state.h(pending - state.g, next)
                        } else {
                            state.j?.l()
                            state.h(pending - state.g, state.g())
                        }
                    }
                    if (!(abs(state.g) <= 0.5f)) {
                        delta -= state.g
                        state.g = 0f
                    }
                    consumed = delta
                }
                return -consumed
            }
            22 -> (target as g3.q_2).y(arg)
            23 -> {
                val owner = target as q1_2
                val cause = arg as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed", cause)
                // Both outcomes update owner.v under the lock on owner.d. With a running job, the
                // job is cancelled and the completion callback runs later. Without one, the
                // cancellation is stored in owner.f and the state goes straight to ShutDown.
                synchronized(owner.d) {
                    val job = owner.e
                    if (job != null) {
                        owner.v.n(null, n1_2.ShuttingDown)
                        job.cancel(cancellation)
                        owner.s = null
                        job.invokeOnCompletion(e3.n1_2(22, owner, cause))
                    } else {
                        owner.f = cancellation
                        owner.v.n(null, n1_2.ShutDown)
                    }
                }
            }
            24 -> {
                val owner = target as w1_2
                val current = owner.h
                if (owner.h != current) {
                    h1_2.b("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
                }
                val watchSet = owner.g
                val soleObject = owner.e
                // A single watched object is kept in owner.e, and a set is only created when a
                // second one arrives. owner.e and owner.g are never both non-null.
                if (watchSet == null) {
                    if (soleObject == null) {
                        owner.e = arg
                    } else {
                        // second watched object, switch to a set
                        val newSet = j0_2<Any?>()
                        newSet.a(soleObject)
                        newSet.a(arg)
                        owner.g = newSet
                        owner.e = null
                    }
                } else {
                    if (soleObject != null) {
                        h1_2.b("workingSoleWatchedObject must be null when workingWatchSet is non-null")
                    }
                    watchSet.a(arg)
                }
            }
            else -> null
        }
}
