package app.geocaching

import com.google.android.gms.internal.ads.gf_2
import errors.Failures
import transactions.TransactionRunnable
import android.net.ConnectivityManager
import androidx.compose.runtime.State
import com.dradenia.android.library.logger.Logger
import kotlin.jvm.internal.Ref

/**
 * Cases 3, 5, 12, 17, 18 and 23 of [DispatchLambda] and its Compose composer constructor (case 5):
 * copies of library lambdas (Compose lazy layout and composer internals, WorkManager's network
 * callback, Compose source information, Compose's bring-into-view bounds) under shrinker names.
 * No site of the program builds DispatchLambda with these kinds (case 17 only the copy of
 * Compose's bring-into-view node, coroutine.ModifierDelegateNode); the lines stand here unchanged
 * and stay out of the build.
 */
class DispatchLambdaLibraryCopies(
    @JvmField val selector: Int,
    @JvmField val function: Any?,
    @JvmField val receiver: Any?,
    @JvmField val arg0: Any?
) : () -> Any? {

    constructor(composer: androidx.compose.runtime.Composer, reference: k3.a_2, group: j3.g_2, scope: g3.u0) : this(5, composer, reference, group)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (this.selector) {
            3 -> {
                val contentState = this.function as g3.y_2
                val listState = this.receiver as f2.y_2
                val itemScope = this.arg0 as f2.c_2
                val content = contentState.value as f2.i_2
                val keyIndexMap = androidx.compose.foundation.lazy.layout.c_2(listState.e.f.value as IntRange, content)
                f2.j_2(listState, content, itemScope, keyIndexMap)
            }
            5 -> {
                val composer = this.function as androidx.compose.runtime.Composer
                val reference = this.receiver as k3.a_2
                val group = this.arg0 as j3.g_2
                val tracker = composer.M
                val previousReference = tracker.b
                // Each saved value below is paired with a finally that restores it, so tracker.b,
                // composer.G, o, v and tracker.e are back as they were after composer.E, even when
                // it throws.
                try {
                    tracker.b = reference
                    val savedGroup = composer.G
                    val savedO = composer.o
                    val savedV = composer.v
                    // o and v are cleared only for the duration of the nested call and put back in
                    // the finally below.
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = group
                        val savedE = tracker.e
                        try {
                            tracker.e = false
                            composer.E(null, null)
                        } finally {
                            tracker.e = savedE
                        }
                    } finally {
                        composer.G = savedGroup
                        composer.o = savedO
                        composer.v = savedV
                    }
                } finally {
                    tracker.b = previousReference
                }
                Unit
            }
            6 -> {
                val workManager = this.function as gb.s_2
                val name = this.receiver as String
                val workRequest: androidx.work.WorkRequest = this.arg0 as androidx.work.PeriodicWorkRequest
                var result: Any? = null
                val workSpecDao = workManager.c.y()
                val idAndStates = workSpecDao.f(name)
                // More than one entry under this name is a chain, which this update path rejects.
                // No entry means a fresh enqueue under KEEP.
                if (idAndStates.size <= 1) {
                    val current = idAndStates.firstOrNull() as androidx.work.impl.model.WorkSpec.IdAndState?
                    if (current == null) {
                        val requests = listOf(workRequest)
                        androidx.work.impl.utils.EnqueueRunnable.enqueue(gb.m(workManager, name, androidx.work.ExistingWorkPolicy.KEEP, requests, 0))
                    } else {
                        val workSpecId = current.id
                        val workSpec = workSpecDao.e(workSpecId)
                        // A name whose id has no stored spec ends with null, and nothing is
                        // enqueued.
                        if (workSpec == null) {
                            util.ThrowHelpers.illegalState("WorkSpec with " + workSpecId + ", that matches a name \"" + name + "\", wasn't found")
                            return null
                        }
                        // Only an existing periodic spec can be updated here. The message names
                        // the other case.
                        if (!workSpec.c()) {
                            Failures.fail("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.")
                            return null
                        }
                        // A cancelled entry is deleted and replaced by a fresh enqueue, not
                        // updated in place.
                        if (current.state == androidx.work.WorkInfo.State.CANCELLED) {
                            workSpecDao.c(workSpecId)
                            val requests = listOf(workRequest)
                            androidx.work.impl.utils.EnqueueRunnable.enqueue(gb.m(workManager, name, androidx.work.ExistingWorkPolicy.KEEP, requests, 0))
                        } else {
                            // The new spec reuses current.a as its id, so the lookup below finds
                            // the stored spec it replaces.
                            val newWorkSpec = workRequest.workSpec.copy(id = current.id)
                            val processor = workManager.f
                            val database = workManager.c
                            val configuration = workManager.b
                            val schedulers = workManager.e
                            val tags = workRequest.tags
                            val oneTime = "OneTime"
                            val id = newWorkSpec.id
                            val oldWorkSpec = database.y().e(id)
                            if (oldWorkSpec == null) {
                                util.ThrowHelpers.illegalArgument("Worker with " + id + " doesn't exist")
                                return null
                            }
                            if (!oldWorkSpec.b.a()) {
                                // Periodic and one-time specs cannot replace each other. A
                                // mismatch here throws instead of returning null.
                                if (oldWorkSpec.c() xor newWorkSpec.isPeriodic) {
                                    throw UnsupportedOperationException(
                                        "Can't update " + (if (oldWorkSpec.c()) "Periodic" else "OneTime") + " Worker to " +
                                            (if (newWorkSpec.isPeriodic) "Periodic" else oneTime) +
                                            " Worker. Update operation must preserve worker's type."
                                    )
                                }
                                // Read under processor.k so the answer matches the processor's own
                                // bookkeeping at that moment.
                                val isEnqueued = synchronized(processor.k) {
                                    processor.c(id) != null
                                }
                                // Work the processor does not hold is removed from every scheduler
                                // before the transaction writes the new spec. It is scheduled
                                // again only after that write.
                                if (!isEnqueued) {
                                    for (scheduler in schedulers) {
                                        (scheduler as androidx.work.impl.Scheduler).cancel(id)
                                    }
                                }
                                val update = gb.w_2(database, oldWorkSpec, newWorkSpec, schedulers, id, tags, isEnqueued)
                                database.q(TransactionRunnable(1, update))
                                if (!isEnqueued) {
                                    androidx.work.impl.Schedulers.schedule(configuration, database, schedulers)
                                }
                            }
                        }
                    }
                    // Unit marks success; the failure paths above return null.
                    result = Unit
                } else {
                    Failures.fail("Can't apply UPDATE policy to the chains of work.")
                }
                result
            }
            18 -> {
                val ref = this.function as Ref.BooleanRef
                val connectivityManager = this.receiver as ConnectivityManager
                val gfVar = this.arg0 as gf_2
                // Unregistering a callback that was never registered throws
                // IllegalArgumentException, so the flag gates the call.
                if (ref.element) {
                    androidx.work.Logger.get()
                    jb.l_2.a
                    connectivityManager.unregisterNetworkCallback(gfVar)
                }
                Unit
            }
            23 -> {
                val anchor = this.function as j3.b_2?
                val reader = this.receiver as j3.k_2
                val trace = this.arg0 as k3.k0_2
                if (anchor != null) {
                    // Moves the reader by the anchor's distance from its position t, so the frames
                    // read below start at the anchor.
                    reader.a(reader.c(anchor) - reader.t)
                }
                val frames = w40.b_2.l(reader, null, reader.t, null) as List<Any?>
                val lastFrame = frames.lastOrNull() as v3.b_2?
                val line: Int? = if (lastFrame != null) lastFrame.b else null
                // The trace is queried with the line of the reader's last frame, or with null when
                // the reader yields no frames.
                var rest = trace.b(line) as List<Any?>
                if (line != null && !rest.isEmpty()) {
                    val firstFrame = rest.first() as v3.b_2
                    val tail = rest.drop(1)
                    val firstOffset = firstFrame.a
                    rest = listOf(v3.b_2(firstOffset, null, line)) + tail
                }
                v3.a_2(frames + rest, trace.e())
            }
            12 -> {
                val contentState = this.function as State<*>
                val keyState = this.receiver as State<*>
                val itemCount = this.arg0 as () -> Any?
                i2.p_2(contentState.value as kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?>, keyState.value as Function1<*, *>, (itemCount.invoke() as Number).toInt())
            }
            17 -> {
                val node = this.function as j2.g_2
                val rect = j2.g_2.T0(node, this.receiver as v4.z0_2, this.arg0 as a4.b_2)
                // Stays null when no rect is found, so the caller gets null instead of a rect.
                var result: Any? = null
                if (rect != null) {
                    val coordinator = node.J0
                    // Q0 equal to -1L is the unplaced state the message refers to.
                    if (s5.l_2.b(coordinator.Q0, -1L)) {
                        c2.a_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // flips the sign bit of both packed float components
                    result = rect.j(coordinator.X0(rect, coordinator.U0(), 0L) xor -0x7FFFFFFF80000000L)
                }
                result
            }
            else -> throw IllegalArgumentException("selector $selector")
        }
    }
}
