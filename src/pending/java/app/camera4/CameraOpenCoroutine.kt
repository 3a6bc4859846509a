/*
 * Runs one of six coroutine bodies chosen by kind: racing camera-open tasks, collecting model
 * updates, animating a target, updating an item registry under its mutex, logging a session start
 * event, or reconciling stored notification ids with the system and then following notification
 * table changes. Each secondary constructor fixes the kind and fills the untyped slots in order.
 * The matching private method casts those slots back to the types that constructor accepts. The
 * object is itself a suspend function of a CoroutineScope, so it can be passed wherever a scoped
 * block is expected, and invoke does the dispatch.
 */
package app.camera4

import android.content.Context
import android.service.notification.StatusBarNotification
import android.util.Log
import app.animation.Animations
import app.animation.FloatSpec
import app.async.OpenDeviceBlock
import app.blocks.CapturedBlock
import app.config.CameraError
import app.db.QueryFlows
import app.dispatch.DispatchBlock
import app.filters.FilteringFlow
import app.model.ModelConfig
import app.model.ModelStore
import app.notifications.NotificationCleaner
import app.notifications.NotificationIdsQuery
import app.notifications.NotificationRenderer
import app.notifications.NotificationSource
import app.notify.NotificationAccess
import app.options.ItemOptions
import app.plugins.Subscriber
import app.queries.QueryCallable
import app.registry.AnimationFrameBlock
import app.registry.ItemRegistry
import app.render.NotificationSyncBlock
import app.sessions.CollectionState
import app.sessions.CollectionStatus
import app.sessions.InstallationInfo
import app.sessions.SessionData
import app.coroutines5.SessionDetails
import app.sessions.SessionEvent
import app.sessions.SessionEvents
import app.sessions.SessionLogger
import app.state.StateHolder
import app.subscribers.SubscriberName
import app.subscribers.SubscriberRegistry
import app.timing.IntArgBlock
import app.transform.MappingFlow
import app.ui.AnimationTarget
import app.updates.UpdateBlock
import app.updates.UpdateHandler
import app.updates.UpdateSettings
import com.google.android.gms.internal.ads.ry_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.withLock
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Several scope-bound suspend blocks sharing one class; [kind] selects which block runs
 * and the slots hold the values each block was created with.
 */
class CameraOpenCoroutine private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val eighth: Any?
) : suspend (CoroutineScope) -> Any? {

    constructor(
        holder: StateHolder,
        store: ModelStore,
        updates: StateFlow<Any?>,
        context: Context,
        config: ModelConfig,
        settings: UpdateSettings,
        handler: UpdateHandler
    ) : this(1, holder, store, updates, context, config, settings, handler, null)

    /**
     * Generic constructor used for kinds 0 and 3, whose slots are read back as device, camera id
     * and opener (kind 0) or as registry, item list and options (kind 3). The caller must pass a
     * kind whose method expects these slot types, or the casts fail with ClassCastException.
     */
    constructor(first: Any?, second: Serializable?, third: Any?, kind: Int) :
        this(kind, first, second, third, null, null, null, null, null)

    constructor(
        spec: FloatSpec,
        startRef: kotlin.jvm.internal.Ref.BooleanRef,
        endRef: kotlin.jvm.internal.Ref.BooleanRef,
        jobRef: Ref.ObjectRef<Any?>,
        targetScope: CoroutineScope,
        pendingRef: Ref.ObjectRef<Any?>,
        onFrame: (Any?, Any?, Any?) -> Any?,
        target: AnimationTarget
    ) : this(2, spec, startRef, endRef, jobRef, targetScope, pendingRef, onFrame, target)

    constructor(logger: SessionLogger, details: SessionDetails) :
        this(4, logger, details, null, null, null, null, null, null)

    constructor(
        query: NotificationIdsQuery,
        access: NotificationAccess,
        source: NotificationSource,
        cleaner: NotificationCleaner,
        context: Context,
        renderer: NotificationRenderer
    ) : this(5, query, access, source, cleaner, context, renderer, null, null)

    /**
     * Kinds 0 to 4 map to their own methods. Any other value, including the 5 set by the
     * notification constructor, falls through to syncNotifications.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> openCamera(scope)
            1 -> collectUpdates(scope)
            2 -> animateTarget()
            3 -> updateRegistry(scope)
            4 -> logSessionStart()
            else -> syncNotifications()
        }
    }

    /**
     * Starts four concurrent tasks in the caller's scope: device open, opener state, a timeout job
     * and a device watch job. It returns whichever first produces a non-null result and cancels
     * the rest.
     */
    private suspend fun openCamera(scope: CoroutineScope): CameraOpenResult {
        val device = first as ry_2
        val cameraId = second as String
        val opener = third as CameraOpener
        // Each task sits in a Ref that is passed to its select handler along with the task. A ref
        // whose element is null is skipped when the next select is built.
        val openResult = Ref.ObjectRef<Deferred<*>?>()
        openResult.element = scope.async(block = OpenDeviceBlock(device, cameraId, opener, null, 19))
        val stateResult = Ref.ObjectRef<Deferred<*>?>()
        stateResult.element = scope.async(block = CapturedBlock(opener, null, 23))
        val timeoutJob = Ref.ObjectRef<Job?>()
        timeoutJob.element = scope.launch(block = IntArgBlock(2, 4, null))
        val watchJob = Ref.ObjectRef<Job?>()
        watchJob.element = scope.launch(block = CapturedBlock(device, null, 22))
        // Keep selecting over the still pending tasks until one of them yields a result.
        while (true) {
            // Checked before each select round, so a cancelled scope ends the loop with an error
            // result instead of suspending again.
            if (!scope.isActive) {
                return CameraOpenResult(error = CameraError(12))
            }
            val selected = try {
                select<CameraOpenResult?> {
                    openResult.element?.let { it.onAwait(AwaitResultHandler(openResult, cameraId, null, 0)) }
                    stateResult.element?.let { it.onAwait(AwaitResultHandler(stateResult, cameraId, null, 1)) }
                    timeoutJob.element?.let { it.onJoin(JobJoinHandler(timeoutJob, openResult, opener, null, 0)) }
                    watchJob.element?.let { it.onJoin(JobEndHandler(watchJob, null, 0)) }
                }
            } catch (e: Throwable) {
                Log.e("CXCP", "Unexpected throwable during camera opening!", e)
                throw e
            }
            // A null from the winning clause means that task gave no final answer, so the loop
            // builds a new select over the refs that still hold tasks.
            if (selected != null) {
                try {
                    // The losing tasks are cancelled before returning, so none keep running in the
                    // caller's scope after the result is chosen.
                    openResult.element?.cancel()
                    stateResult.element?.cancel()
                    timeoutJob.element?.cancel()
                    watchJob.element?.cancel()
                    return selected
                } catch (e: Throwable) {
                    Log.e("CXCP", "Unexpected throwable during camera opening!", e)
                    throw e
                }
            }
        }
    }

    /**
     * Collects holder.updates with collectLatest, so if a new value arrives while the previous
     * UpdateBlock is still running, that run is cancelled and a fresh one starts. The function
     * returns only when that flow completes.
     */
    private suspend fun collectUpdates(scope: CoroutineScope) {
        val holder = first as StateHolder
        // Seeded with the holder's current value before collection starts, and the same object is
        // given to every UpdateBlock run rather than recreated per value.
        val counter = kotlin.jvm.internal.a0_2()
        counter.a = holder.current
        val updates = holder.updates
        updates.collectLatest(
            UpdateBlock(
                second as ModelStore,
                holder,
                counter,
                third as StateFlow<Any?>,
                fourth as Context,
                fifth as ModelConfig,
                sixth as UpdateSettings,
                seventh as UpdateHandler,
                scope,
                null
            )
        )
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun animateTarget() {
        val spec = first as FloatSpec
        val startRef = second as kotlin.jvm.internal.Ref.BooleanRef
        val endRef = third as kotlin.jvm.internal.Ref.BooleanRef
        val jobRef = fourth as Ref.ObjectRef<Any?>
        val targetScope = fifth as CoroutineScope
        val pendingRef = sixth as Ref.ObjectRef<Any?>
        val onFrame = seventh as (Any?, Any?, Any?) -> Any?
        val target = eighth as AnimationTarget
        val frameBlock = AnimationFrameBlock(startRef, endRef, jobRef, targetScope, pendingRef, onFrame, target)
        // Drives a float from 0 to 1 using spec. The frame block receives the shared refs and the
        // target, so any start, end, job or pending state it changes is visible to whoever created
        // this object.
        Animations.animateFloat(0.0f, 1.0f, animationSpec = spec, block = frameBlock)
    }

    private suspend fun updateRegistry(scope: CoroutineScope) {
        val registry = first as ItemRegistry
        val mutex = registry.mutex
        val items = second as ArrayList<*>
        val options = third as ItemOptions
        // The registry mutex serializes concurrent updates and stays held while listeners run, so
        // a second update waits until every listener of the first has finished.
        mutex.withLock {
            // Copied, so the stored list does not change if the caller later mutates the
            // ArrayList.
            val newItems = items.toList()
            // Listeners are only notified when the items or options actually changed.
            if (newItems != registry.items || options != registry.options) {
                // One job is launched per listener, and all of them start before joinAll, so they
                // run concurrently. With no listeners, joinAll returns at once and the new state
                // is still stored.
                registry.listeners.values.map { listener ->
                    scope.launch(block = DispatchBlock(listener, newItems, options, null, 4))
                }.joinAll()
                // Stored only after every dispatch has finished, so registry.items still holds the
                // old list while listeners run.
                registry.items = newItems
                registry.options = options
            }
        }
    }

    /**
     * Builds and sends a session start event if the logger allows it. The event combines the
     * installation id and token, collection states for two subscribers, the sampling rate and app
     * info.
     */
    private suspend fun logSessionStart() {
        val logger = first as SessionLogger
        val details = second as SessionDetails
        if (!logger.shouldLogSession()) {
            return
        }
        val installation = InstallationInfo.fetch(logger.installations)
        val appHandle = logger.appHandle
        val settings = logger.settings
        val subscribers = SubscriberRegistry.subscribers()
        val installationId = installation.id
        val authToken = installation.token
        // A missing subscriber means its SDK is not installed; otherwise its source decides
        // enabled or disabled. Example: performance registered but disabled, with no crash
        // subscriber, gives COLLECTION_DISABLED and COLLECTION_SDK_NOT_INSTALLED.
        val performance = subscribers[SubscriberName.PERFORMANCE] as Subscriber?
        val performanceState = if (performance == null) {
            CollectionState.COLLECTION_SDK_NOT_INSTALLED
        } else if (performance.source.isEnabled()) {
            CollectionState.COLLECTION_ENABLED
        } else {
            CollectionState.COLLECTION_DISABLED
        }
        var crashState = CollectionState.COLLECTION_SDK_NOT_INSTALLED
        val crashlytics = subscribers[SubscriberName.CRASHLYTICS] as Subscriber?
        if (crashlytics != null) {
            crashState = if (crashlytics.source.isEnabled()) {
                CollectionState.COLLECTION_ENABLED
            } else {
                CollectionState.COLLECTION_DISABLED
            }
        }
        val event = SessionEvent(
            SessionData(
                details.id,
                details.firstId,
                details.index,
                details.timestamp,
                CollectionStatus(performanceState, crashState, settings.sampleRate()),
                installationId,
                authToken
            ),
            SessionEvents.appInfo(appHandle)
        )
        // Only RuntimeException is logged and swallowed; other throwables propagate to the caller.
        try {
            logger.transport.log(event)
        } catch (e: RuntimeException) {
            Log.e("FirebaseSessions", "Error logging Session Start event to DataTransport: ", e)
        }
    }

    /**
     * Hands each stored id that the system no longer shows to the cleaner, then keeps syncing
     * rendered notifications as the notification table changes.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun syncNotifications() {
        val query = first as NotificationIdsQuery
        val access = second as NotificationAccess
        val source = third as NotificationSource
        val cleaner = fourth as NotificationCleaner
        val context = fifth as Context
        val renderer = sixth as NotificationRenderer
        val storedIds = query.execute(Unit) as Iterable<Int>
        val activeNotifications = access.manager.activeNotifications
        val active: List<StatusBarNotification> =
            if (activeNotifications == null) ArrayList() else activeNotifications.asList()
        val activeIds = active.map { notification -> notification.id }
        // Stored ids without an active notification are handed to the cleaner one by one.
        for (id in storedIds - activeIds) {
            // Example: stored ids 1, 2, 3 and active ids 2 give calls for 1 and 3. A stored id
            // listed twice is passed twice.
            cleaner.onMissing(id)
        }
        val dao = source.repository.dao
        // Emits again whenever the notification table changes. The mapped and filtered stages
        // shape each emission before NotificationSyncBlock sees it.
        val changes = QueryFlows.createFlow(dao.database, false, arrayOf("notification"), QueryCallable(dao, 25))
        val mapped = MappingFlow(changes, 7)
        val filtered = FilteringFlow(mapped, 15)
        // collectLatest cancels a sync still in progress when a newer emission arrives. This call
        // suspends until the flow completes or the scope is cancelled.
        filtered.collectLatest(NotificationSyncBlock(context, renderer, cleaner, null))
    }
}
