package app.lorlevik

import adapters.AdapterHandle
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.util.Log
import android.view.Surface
import app.camera.x1_2
import com.dradenia.locus.settings.ui.SettingsActivity
import com.dradenia.locus.settings.ui.SettingsCategoryId
import g3.q1_2
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import com.dradenia.kmp.logger.LogCategory
import nearby.NearbyItems
import app.camera7.v1_2
import app.coroutines7.p1
import android.os.DeadObjectException
import app.dispatch11.TaggedHolder as RouteComputeCallback
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import compute.RouteComputeConnection
import compute.RouteComputer
import encoding.BaseRouteParamsEncoder
import encoding.RouteParamsEncoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import locus.api.objects.extra.Location
import app.logging.LogCategories
import weltatra.android.locus.R
import app.location2.RouteRequest
import app.location2.RouteResult
import utils.AppContext
import app.context.Texts

/**
 * Variants 0-4 and 6-14 of RouteComputeBlock and its default (shutdownAdapter), with the constructors that
 * fill them, moved here with their lines unchanged: RouteComputeBlock's one site, app.lorlevik.LorleVikServiceConnection,
 * builds variant 5 (the route computation through the LorleVik service) only, and no other file
 * builds RouteComputeBlock. Out of the build; RouteComputeBlock throws for these variants.
 */
@Suppress("UNCHECKED_CAST")
internal class RouteComputeBlockUnbuiltCases private constructor(
    private val variant: Int,
    private val capturedFirst: Any?,
    private val capturedSecond: Any?,
    private val pendingValue: Any?,
    private val pendingDesc: Any?,
    private val pendingList: Any?,
    private val pendingOwner: Any?,
    private val label: Int
) {

    /**
     * The slots are filled as follows: holder goes to capturedFirst, target to capturedSecond,
     * items to pendingValue, options to pendingDesc, point to pendingList and owner to
     * pendingOwner.
     */
    constructor(
        owner: b3.f0_2,
        holder: b3.i0_2,
        target: b3.j0_2,
        completion: Continuation<*>?,
        items: List<*>,
        options: v1.y_2,
        point: p1
    ) : this(1, holder, target, items, options, point, owner, 0)

    constructor(
        manager: c0.t0_2,
        target: c0.e1_2,
        request: c0.r0_2?,
        completion: Continuation<*>?
    ) : this(2, null, null, null, request, manager, target, 0)

    constructor(
        manager: c0.t0_2,
        completion: Continuation<*>?
    ) : this(3, null, null, null, null, null, manager, 0)

    /**
     * The generic constructors fill slots from pendingOwner backwards. The caller chooses the
     * variant.
     */
    constructor(
        pendingList: Any?,
        pendingOwner: Any?,
        completion: Continuation<*>?,
        variant: Int
    ) : this(variant, null, null, null, null, pendingList, pendingOwner, 0)

    constructor(
        pendingDesc: Any?,
        pendingList: Any?,
        pendingOwner: Any?,
        completion: Continuation<*>?,
        variant: Int
    ) : this(variant, null, null, null, pendingDesc, pendingList, pendingOwner, 0)

    constructor(
        pendingValue: Any?,
        pendingDesc: Any?,
        pendingList: Any?,
        pendingOwner: Any?,
        completion: Continuation<*>?,
        variant: Int
    ) : this(variant, null, null, pendingValue, pendingDesc, pendingList, pendingOwner, 0)

    constructor(
        capturedSecond: Any?,
        pendingValue: Any?,
        pendingDesc: Any?,
        pendingList: Any?,
        pendingOwner: Any?,
        completion: Continuation<*>?,
        variant: Int
    ) : this(variant, null, capturedSecond, pendingValue, pendingDesc, pendingList, pendingOwner, 0)

    /**
     * The slots are filled as follows: snapshot goes to capturedSecond, fetcher to pendingDesc,
     * cacheResponse to pendingList and request to pendingOwner.
     */
    constructor(
        snapshot: Ref.ObjectRef<*>,
        fetcher: lc.o_2,
        cacheResponse: Ref.ObjectRef<*>,
        request: lc.q_2,
        completion: Continuation<*>?
    ) : this(8, null, snapshot, null, fetcher, cacheResponse, request, 0)

    private suspend fun execute(receiver: Any?): Any? = when (variant) {
        0 -> observeLifecycle()
        1 -> mutatePreventingInput()
        2 -> enqueueRequest()
        3 -> drainRequests()
        4 -> setupSurfaces(receiver as CoroutineScope)
        6 -> openCategory()
        7 -> startSession(receiver as r8.l_2)
        8 -> readNetworkResponse(receiver as lc.r_2)
        9 -> runWork(receiver as CoroutineScope)
        10 -> runRecomposition(pendingDesc as Context, pendingValue as k8.m)
        11 -> collectPreferences(receiver)
        12 -> mergeLocations(receiver as FlowCollector<Any?>)
        13 -> applyMutations(receiver as CoroutineScope)
        14 -> mutateWithPriority(receiver as CoroutineScope)
        else -> shutdownAdapter()
    }


    private suspend fun observeLifecycle() {
        val lifecycle = pendingValue as t_2
        // An already destroyed lifecycle returns at once, and no observer is ever registered.
        if ((lifecycle as d0_2).i == s_2.DESTROYED) {
            return
        }
        val launchedJob = Ref.ObjectRef<Any?>()
        val observer = Ref.ObjectRef<Any?>()
        try {
            // This suspends until the observer resumes or cancels the continuation. The finally
            // block runs on every outcome, cancelling the launched job and removing the observer.
            suspendCancellableCoroutine<Unit> { continuation ->
                val state = pendingDesc as s_2
                val startEvent = p_2.b(state)
                val cancelEvent = p_2.a(state)
                val mutex = Mutex()
                val lifecycleObserver = s0_2(
                    startEvent,
                    launchedJob,
                    pendingList as CoroutineScope,
                    cancelEvent,
                    continuation,
                    mutex,
                    pendingOwner as suspend CoroutineScope.() -> Unit
                )
                // The observer is stored before it is added, so the finally block can remove it
                // even when registration throws.
                observer.element = lifecycleObserver
                lifecycle.a(lifecycleObserver)
            }
        } finally {
            (launchedJob.element as Job?)?.cancel()
            val registered = observer.element as y_2?
            if (registered != null) {
                lifecycle.b(registered)
            }
        }
    }

    private suspend fun mutatePreventingInput() {
        val holder = capturedFirst as b3.i0_2
        val mutex = holder.j
        val priority = x1.g1_2.PreventUserInput
        val content = b3.h0_2(
            pendingOwner as b3.f0_2,
            holder,
            capturedSecond as b3.j0_2,
            null,
            pendingValue as List<*>,
            pendingDesc as v1.y_2,
            pendingList as p1
        )
        coroutineScope(e3.y0_2(priority, mutex, content, null, 7) as suspend CoroutineScope.() -> Any?)
    }

    private suspend fun enqueueRequest() {
        val manager = pendingList as c0.t0_2
        val current = manager.d
        // When a different target is current, this waits on the deferred and returns without
        // queuing anything.
        if (current != null && (pendingOwner as c0.e1_2) != current) {
            val deferred = manager.a(null, current)
            deferred.invokeOnCompletion(au.a_2(manager, deferred, null, current))
            return
        }
        manager.c.withLock {
            manager.e.add(pendingDesc as c0.r0_2?)
        }
        ze0.b_2.F("CXCP")
    }

    private suspend fun drainRequests() {
        val manager = pendingOwner as c0.t0_2
        // Nothing is drained when there is no current entry or it reports false.
        val current = manager.d ?: return
        if (!current.c()) {
            return
        }
        manager.c.withLock {
            while (!manager.e.isEmpty()) {
                manager.e.poll()
            }
        }
    }

    private suspend fun setupSurfaces(scope: CoroutineScope): Boolean {
        val controller = capturedSecond as x.c0_2
        check((controller.e.value as v1_2).c())
        val surfaceManager = pendingValue as x1_2
        val streamKeys = pendingDesc as List<t0.u0>
        val surfaces = try {
            // There is a 5000 ms limit. A timeout is caught and returns false instead of
            // cancelling the caller.
            surfaceManager.b(streamKeys, 5000L) as List<Surface?>
        } catch (e: t0.t0_2) {
            if (ze0.b_2.L()) {
                Log.w("CXCP", "Failed to get Surfaces: Surfaces closed", e)
            }
            controller.a(e.a)
            return false
        } catch (e: TimeoutCancellationException) {
            if (ze0.b_2.L()) {
                Log.w("CXCP", "Failed to get Surfaces within 5000 ms")
            }
            return false
        }
        // A cancelled scope or an empty surface list returns false without reporting anything to
        // the controller.
        if (scope.isActive && surfaces.isNotEmpty()) {
            if (surfaces.isNotEmpty() && !surfaces.contains(null)) {
                synchronized(surfaceManager.e) {
                    // Each surface is keyed by the stream key at the same position. checkNotNull
                    // cannot fail here because lists containing null were rejected just above.
                    surfaceManager.h = streamKeys.associateBy { checkNotNull(surfaces[streamKeys.indexOf(it)]) }
                    surfaceManager.d()
                }
                val streams = pendingList as Map<t0.u0, f0.j1_2>
                val builder = pendingOwner as j0.b_2
                for ((key, stream) in streams) {
                    val streamId = stream.a
                    // Every key in streams must also appear in streamKeys. Otherwise indexOf
                    // returns -1 and the lookup throws.
                    val surface = surfaces[streamKeys.indexOf(key)]
                    if (ze0.b_2.F("CXCP")) {
                        surface.toString()
                        f0.j1_2.a(streamId)
                    }
                    builder.p(streamId, surface)
                    surfaceManager.c.d(streamId, key, builder)
                }
                ze0.b_2.H()
                return true
            }
            if (ze0.b_2.L()) {
                Log.w("CXCP", "Surface setup failed: Some Surfaces are invalid")
            }
            // Only the key of the first null surface is reported, even when several are null.
            controller.a(streamKeys[surfaces.indexOf(null)])
            return false
        }
        if (ze0.b_2.H()) {
            scope.isActive
            surfaces.toString()
        }
        return false
    }

    private suspend fun openCategory() {
        val mutex = pendingDesc as Mutex
        val backStack = pendingList as d3.d_2
        val categoryId = pendingOwner as SettingsCategoryId
        // The mutex keeps concurrent calls from interleaving the add with applying the back stack.
        mutex.withLock {
            val destination = b3.d_2.d
            backStack.a.add(b3.k1_2(destination, categoryId))
            backStack.a()
            SettingsActivity.applyBackStack(backStack)
        }
    }

    private suspend fun startSession(sessionManager: r8.l_2) {
        val context = capturedSecond as Context
        val widgetId = pendingValue as k8.c_2
        // A session is created only when none exists for this key. The same key then reads it
        // back.
        if (!sessionManager.a(context, n0.c_2.n(widgetId.a))) {
            val session = k8.m(pendingDesc as pw.k_2, widgetId, pendingList as Bundle)
            sessionManager.b(context, session)
        }
        val session = sessionManager.a[n0.c_2.n(widgetId.a)] as k8.m
        (pendingOwner as suspend (Any?, Any?) -> Any?).invoke(sessionManager, session)
    }

    private suspend fun readNetworkResponse(response: lc.r_2): Any? {
        val snapshot = capturedSecond as Ref.ObjectRef<fc.f_2?>
        val fetcher = pendingDesc as lc.o_2
        val cacheResponse = pendingList as Ref.ObjectRef<lc.r_2?>
        snapshot.element = fetcher.j(snapshot.element, cacheResponse.element, response)
        lc.o_2.f(response)
        val cached = snapshot.element
        // When the fetcher produced a snapshot, the source comes from it instead of from response.
        if (cached != null) {
            cacheResponse.element = fetcher.i(cached)
            val source = fetcher.g(snapshot.element!!)
            val mimeType = lc.o_2.d(fetcher.a, cacheResponse.element?.d?.a())
            return gc.j_2(source, mimeType, ec.h_2.NETWORK)
        }
        // A null body throws IllegalStateException with the message "body == null".
        val body = checkNotNull(response.e) { "body == null" }
        val buffer = fk0.r_2.V(body) as rp0.e_2
        // An empty body yields null instead of a result.
        if (buffer.b > 0L) {
            val source = hp0.f_2.c(buffer, fetcher.c())
            val mimeType = lc.o_2.d(fetcher.a, response.d.a())
            return gc.j_2(source, mimeType, ec.h_2.NETWORK)
        }
        return null
    }

    private suspend fun runWork(scope: CoroutineScope): androidx.work.ListenableWorker.Result {
        val worker = pendingDesc as fb.w_2
        // -256 marks that no stop reason was recorded
        val stopReason = AtomicInteger(-256)
        val future = worker.startWork()
        val job = scope.launch(
            block = m0.b_2(pendingList as aq0.d_2, pendingOwner as nb.p_2, stopReason, future, null, 4)
                as suspend CoroutineScope.() -> Unit
        )
        try {
            return zc.a_2.j(future) as androidx.work.ListenableWorker.Result
        } catch (e: CancellationException) {
            qb.f_2.a
            fb.x_2.c()
            worker.javaClass.toString()
            // -256 still stored means no stop reason arrived. The error becomes qb.a_2 only when
            // the future was cancelled and a reason was recorded. Otherwise the original
            // cancellation is rethrown.
            val stopped = stopReason.get() != -256
            if (future.isCancelled && stopped) {
                throw qb.a_2(stopReason.get())
            }
            throw e
        } catch (e: Throwable) {
            qb.f_2.a
            fb.x_2.c()
            worker.javaClass.toString()
            throw e
        } finally {
            // The helper job is cancelled on every exit path, including success.
            job.cancel()
        }
    }

    private suspend fun runRecomposition(context: Context, session: k8.m) {
        try {
            (capturedSecond as g3.q_2).A(app.persistent3.ComposableLambdaFactory.instance(k8.k_2(context, session), true, -1784282257))
            (pendingList as q1_2).M()
        } catch (e: CancellationException) {
            // cancellation ends the recomposition quietly
        } catch (e: Throwable) {
            // The error is reported to the session before the owner is cancelled with it as cause.
            session.a(context, e)
            (pendingOwner as r8.x_2).cancel(CancellationException("Error in recomposition coroutine", e))
        }
    }

    private suspend fun collectPreferences(initial: Any?): Any? {
        var data = initial
        val cleanups = pendingOwner as ArrayList<Any?>
        for (migration in pendingList as List<v7.c_2>) {
            // Migrations run in list order, and each one sees the previous result. Every applied
            // migration adds one cleanup. An empty list returns initial unchanged.
            if (migration.a(data)) {
                cleanups.add(c0.j1_2(migration, null, 3))
                data = migration.b.i(v7.e_2(migration.e.value, migration.f), data)
            }
        }
        return data
    }

    private suspend fun mergeLocations(collector: FlowCollector<Any?>) {
        val target = pendingDesc as ArrayList<Any?>
        val location = pendingList as Location
        val excluded = pendingOwner as HashSet<Any?>
        collector.emit(NearbyItems.merge(target, capturedSecond as List<Any?>, location, excluded))
        // A second emit happens only when loadMore exists and returns a non-null list. It reuses
        // target and excluded, so it builds on the first merge.
        val loadMore = pendingValue as (suspend () -> List<Any?>?)? ?: return
        val more = loadMore() ?: return
        collector.emit(NearbyItems.merge(target, more, location, excluded))
    }

    private suspend fun applyMutations(scope: CoroutineScope) {
        val channel = pendingValue as ReceiveChannel<Any?>
        for (value in channel) {
            // skip to the newest value if more are already waiting
            val latest = channel.tryReceive().getOrNull() ?: value
            // Each value starts its own coroutine. Earlier launches are not cancelled.
            scope.launch(
                block = m0.b_2(latest, pendingDesc as v1.b_2, pendingList as androidx.compose.runtime.MutableState<Any?>, pendingOwner as androidx.compose.runtime.MutableState<Any?>, null)
                    as suspend CoroutineScope.() -> Unit
            )
        }
    }

    private suspend fun mutateWithPriority(scope: CoroutineScope): Any? {
        val mutatorMutex = pendingList as v1.n0_2
        // The calling context must contain a Job, or this throws.
        val mutator = v1.m0_2(scope.coroutineContext[Job]!!)
        val current = mutatorMutex.a
        while (true) {
            val oldMutator = current.get() as v1.m0_2?
            if (oldMutator != null) {
                // both mutations run with the default priority
                val priority = v1.l0_2.Default
                if (priority < priority) {
                    throw CancellationException("Current mutation had a higher priority")
                }
            }
            // This retries until the new mutator is installed. Only the one it displaced is
            // cancelled.
            if (current.compareAndSet(oldMutator, mutator)) {
                if (oldMutator != null) {
                    oldMutator.a.cancel(v_2("Mutation interrupted", 2))
                }
                break
            }
        }
        // The block runs only while holding the mutex. A displaced mutation therefore finishes its
        // locked section before this one starts.
        return mutatorMutex.b.withLock {
            try {
                (pendingOwner as suspend () -> Any?)()
            } finally {
                // clear the mutator unless another one already replaced it
                while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                }
            }
        }
    }

    private suspend fun shutdownAdapter() {
        try {
            // There is a 2000 ms limit. Any failure, including the timeout, is logged and
            // swallowed, so unbinding still runs.
            withTimeout(
                2000L.toDuration(DurationUnit.MILLISECONDS),
                ti.c_2(pendingValue as vo0.c_2, pendingDesc as String, null, 10) as suspend CoroutineScope.() -> Any?
            )
        } catch (e: Throwable) {
            val category = LogCategory.CORE
            val adapter = pendingList as AdapterHandle
            // 5 is Android's WARN level.
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "Adapter ${adapter.info.name}: shutdown() failed / timed out",
                    e
                )
            }
        }
        // A null connection means there is nothing to unbind.
        val connection = capturedSecond as ServiceConnection?
        if (connection != null) {
            val context = pendingOwner as Context
            try {
                context.unbindService(connection)
            } catch (e: Throwable) {
                // the service may already be unbound
            }
        }
    }
}
