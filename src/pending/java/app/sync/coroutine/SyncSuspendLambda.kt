/*
 * Runs about thirty unrelated coroutine bodies through one SuspendLambda state machine: caseIndex
 * picks the body and label records where inside it to resume. create copies the captured values
 * into a new SyncSuspendLambda for the same case, and invoke starts that copy with a Unit result.
 * Some cases also take the first invoke argument as firstArg. Inside a body, label 0 is the first
 * entry. A suspending call normally sets label to its resume step first and returns
 * COROUTINE_SUSPENDED if the callee suspended; the resume re-enters through the branch with that
 * label. Besides label, firstArg and secondArg carry all state: secondArg is the captured
 * receiver, and firstArg is the invoke argument or a value that must survive a suspension, such as
 * a cursor, a context or a list of ids.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.sync.coroutine

import android.content.Intent
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import animation.AnimationSpecs
import animation.Animator
import bridge.DeferredBridge
import org.greenrobot.eventbus.EventBus as MessageBus
import callbacks.RemoveCallback
import camera.AvailabilityCallback
import camera.AvailabilityListener
import camera.CameraListMonitor
import camera.CameraMonitor
import camera.CommonUtils
import cameras.CameraAvailabilitySource
import capture.CaptureHolder
import channels.ChannelCursor
import channels.ProducerChannel
import app.dispatch4.MultiLambda as CloseAction
import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.gms.internal.ads.bv0
import compat.CameraManagerCompat
import coordination.CameraCoordinator
import coordination.SessionRequest
import app.context.AppContextHolder
import core.NumberFormats
import app.context.ResourceUtils
import coroutines.Builders
import coroutines.CompletablePending
import coroutines.NonCancelableContext
import coroutines.PendingValue
import coroutines.Scope
import coroutines.ScopeFunctions
import debug.DebugLog
import diagnostics.SensorLog
import dispatch.MainDispatcherHolder
import drawer.DrawerEvents
import flows.DataFlow
import flows.FlowConversions
import flows.TransformedFlow
import gestures.LockedMutation
import gestures.MutationPriority
import graph.GraphComponent
import handlers.ShareCallback
import holders.ValueHolder
import inject.InstanceProvider
import interaction.PressState
import java.net.Socket
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref.BooleanRef as w_2
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import layout.ScrollTarget
import listeners.ChannelListener
import listeners.ListenerRegistry
import main.EventsViewModel
import app.base.BaseApplication as MainApplication
import material.DrawerHost
import material.PopupState
import weltatra.android.locus.R
import messages.Messages
import navigation.NavEvent
import app.event.ServiceStopEvent
import notifications.NotificationsFragment
import app.location.guidance.LocationTracker as NotifyManager
import org.json.JSONException
import org.json.JSONObject
import pipe.CameraGraphHandle
import pipe.ConfigResult
import pipe.StreamFormats
import privacy.ShareRepository
import produce.ChannelAwait
import progress.ProgressMarker
import progress.ProgressTask
import providers.LazyProvider
import responses.Response
import app.core5.ResultHandler
import scaffold.ScaffoldCollector
import scaffold.ScaffoldNavigator
import scheduling.IoScheduler
import screens.MediaReloadScreen
import screens.ResetTask
import scroll.ScrollController
import search.QueryRunner
import search.QueryScreen
import search.QueryTask
import sensors.OrientationListener
import app.compass.calibration.OrientationSensor
import sensors.OrientationUpdate
import server.SocketServer
import sessions.RemoteConfigFetcher
import sessions.SessionConfigs
import app.form.CoroutineLaunchers as AppScopes
import shared.SharedEvents
import sharing.ShareRequest
import sharing.ShareScreen
import app.coroutines2.StateCollector
import sheet.SheetController
import state.ObservableState
import state.ObservableStateImpl
import strings.StringConcat as Strings
import threading.CameraThreads
import time.Clock
import toasts.Toasts
import usecase.UseCaseRunner

/**
 * Shared suspend lambda; [caseIndex] selects which coroutine body runs.
 */
// All kinds as the first commit wrote them, out of the build; the built kinds stand in
// SyncSuspendLambdaBuiltCases.kt under the class name SyncSuspendLambda.
class SyncSuspendLambdaUnbuiltCases : SuspendLambda, Function2<Any?, Any?, Any?> {

    /** Resume point of the state machine. */
    var label: Int = 0
    /**
     * Fixed at construction and copied by create, so the fresh copy runs the same body.
     * invokeSuspend handles 0 to 28 by number and sends every other value, including the 29 that
     * create uses, to the final camera-list body.
     */
    val caseIndex: Int
    /**
     * Holds the first invoke argument in cases 0, 1, 10, 16, 18, 21, 25, 27, 28 and the default,
     * or a captured first value in others. Several bodies overwrite it to keep a local across a
     * suspension, and cases 10, 18, 24 and 25 set it to null before their last suspension.
     */
    var firstArg: Any? = null
    /**
     * Set once by every constructor; most bodies cast it to their receiver, such as the screen,
     * service, sensor, monitor or callback the body acts on.
     */
    val secondArg: Any?

    constructor(coordinator: CameraCoordinator, completion: Continuation<Any?>?, requests: List<*>) : super(2, completion) {
        // This constructor always selects case 6, keeping the coordinator in firstArg and the
        // request list in secondArg.
        caseIndex = 6
        firstArg = coordinator
        secondArg = requests
    }

    /**
     * firstArg stays null here; the cases built this way either receive it from create's value
     * argument or fill it from inside the body.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        secondArg = captured
    }

    /**
     * Used when both captured values are known in advance, as create does for cases 2 to 4, 7 to
     * 9, 11 to 15, 19, 20, 22 and 23.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        firstArg = first
        secondArg = second
    }

    /**
     * Builds a fresh SyncSuspendLambda so every call runs with its own label, starting at 0. Cases
     * 0, 1, 10, 16, 18, 21, 25, 27, 28 and the default put value into the copy's firstArg. Cases
     * 5, 17, 24 and 26 copy only secondArg, so their firstArg starts null. The rest copy both
     * captured values and ignore value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (caseIndex) {
            0 -> SyncSuspendLambda(secondArg, continuation, 0).also { it.firstArg = value }
            1 -> SyncSuspendLambda(secondArg, continuation, 1).also { it.firstArg = value }
            2 -> SyncSuspendLambda(firstArg, secondArg, continuation, 2)
            3 -> SyncSuspendLambda(firstArg, secondArg, continuation, 3)
            4 -> SyncSuspendLambda(firstArg, secondArg, continuation, 4)
            5 -> SyncSuspendLambda(secondArg, continuation, 5)
            // Case 6 goes through its own constructor, so the captured values are cast back to
            // CameraCoordinator and List before the copy is built.
            6 -> SyncSuspendLambda(firstArg as CameraCoordinator, continuation, secondArg as List<*>)
            7 -> SyncSuspendLambda(firstArg, secondArg, continuation, 7)
            8 -> SyncSuspendLambda(firstArg, secondArg, continuation, 8)
            9 -> SyncSuspendLambda(firstArg, secondArg, continuation, 9)
            10 -> SyncSuspendLambda(secondArg, continuation, 10).also { it.firstArg = value }
            11 -> SyncSuspendLambda(firstArg, secondArg, continuation, 11)
            12 -> SyncSuspendLambda(firstArg, secondArg, continuation, 12)
            13 -> SyncSuspendLambda(firstArg, secondArg, continuation, 13)
            14 -> SyncSuspendLambda(firstArg, secondArg, continuation, 14)
            15 -> SyncSuspendLambda(firstArg, secondArg, continuation, 15)
            16 -> SyncSuspendLambda(secondArg, continuation, 16).also { it.firstArg = value }
            17 -> SyncSuspendLambda(secondArg, continuation, 17)
            18 -> SyncSuspendLambda(secondArg, continuation, 18).also { it.firstArg = value }
            19 -> SyncSuspendLambda(firstArg, secondArg, continuation, 19)
            20 -> SyncSuspendLambda(firstArg, secondArg, continuation, 20)
            21 -> SyncSuspendLambda(secondArg, continuation, 21).also { it.firstArg = value }
            22 -> SyncSuspendLambda(firstArg, secondArg, continuation, 22)
            23 -> SyncSuspendLambda(firstArg, secondArg, continuation, 23)
            24 -> SyncSuspendLambda(secondArg, continuation, 24)
            25 -> SyncSuspendLambda(secondArg, continuation, 25).also { it.firstArg = value }
            26 -> SyncSuspendLambda(secondArg, continuation, 26)
            27 -> SyncSuspendLambda(secondArg, continuation, 27).also { it.firstArg = value }
            28 -> SyncSuspendLambda(secondArg, continuation, 28).also { it.firstArg = value }
            else -> SyncSuspendLambda(secondArg, continuation, 29).also { it.firstArg = value }
        }
    }

    /** @suppress */
    public override fun invoke(p1: kotlin.Any?, p2: kotlin.Any?): kotlin.Any? {
        // p1 becomes create's value and p2 the caller's continuation. The copy, not this instance,
        // runs the body, so this object's label and firstArg are never changed by a call.
        val lambda = create(p1, p2 as Continuation<*>) as SyncSuspendLambda
        // Body 13 never completes normally, so the caller always sees a suspension.
        if (caseIndex == 13) {
            // The copy's body still starts here; only the value it returns is dropped.
            lambda.invokeSuspend(Result.success(Unit))
            return COROUTINE_SUSPENDED
        }
        // For every other case the caller gets what the first run returns: COROUTINE_SUSPENDED if
        // the body suspended, or else its final value.
        return lambda.invokeSuspend(Result.success(Unit))
    }

    /**
     * result is the outcome of the call that last suspended. getOrThrow rethrows its failure
     * inside the matching label branch, and getOrNull reads its value where a body needs it.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (caseIndex) {
            // Case 0 calls tick on secondArg once per second for as long as the scope in firstArg
            // stays active.
            0 -> {
                val scope = firstArg as Scope
                when (label) {
                    // On first entry nothing is owed yet, so control goes straight to the loop,
                    // which checks the scope and then waits.
                    0 -> result.getOrThrow()

                    1 -> {
                        // After a resumed delay the tick that follows the wait happens before the
                        // scope is checked again. A delay that ends as the scope turns inactive
                        // still gives one last tick.
                        result.getOrThrow()
                        (secondArg as SecondTicker).tick()
                    }

                    else -> {
                        // Any label other than 0 or 1 reaches this branch, which fails through
                        // illegalState.
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The check runs before each wait, so an inactive scope ends the body with Unit
                // without another delay.
                while (ScopeFunctions.isActive(scope)) {
                    val interval = 1000.toDuration(DurationUnit.MILLISECONDS)
                    // The scope is written back before suspending because the resumed run reads it
                    // from firstArg at entry.
                    firstArg = scope
                    label = 1
                    // When the delay finishes without suspending, the tick runs inline and the
                    // loop goes round again in the same call.
                    if (Builders.delay(interval, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    (secondArg as SecondTicker).tick()
                }
                Unit
            }

            // Case 1 turns the fetched JSON object in firstArg into SessionConfigs and stores them
            // in the fetcher's settings cache.
            1 -> {
                val fetcher = secondArg as RemoteConfigFetcher
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val json = firstArg as JSONObject
                        Objects.toString(json)
                        // Each setting stays null when its key is absent, so a missing value stays
                        // distinct from a set one.
                        var sessionsEnabled: Boolean? = null
                        var samplingRate: Double? = null
                        var sessionTimeout: Int? = null
                        var cacheDuration: Int? = null
                        // Without an app_quality entry all four values stay null, and only the
                        // default cache duration and the fetch time are filled.
                        if (json.has("app_quality")) {
                            val quality = json.get("app_quality") as JSONObject
                            // Only JSONException is caught. Values assigned before the failing key
                            // keep their value, and later ones stay null, so the configs are still
                            // built and stored.
                            try {
                                sessionsEnabled = if (quality.has("sessions_enabled")) quality.get("sessions_enabled") as Boolean else null
                                samplingRate = if (quality.has("sampling_rate")) quality.get("sampling_rate") as Double else null
                                sessionTimeout = if (quality.has("session_timeout_seconds")) quality.get("session_timeout_seconds") as Int else null
                                if (quality.has("cache_duration")) {
                                    cacheDuration = quality.get("cache_duration") as Int
                                }
                            } catch (e: JSONException) {
                                Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                            }
                        }
                        val cache = fetcher.settingsCache
                        // A missing or unread cache_duration falls back to
                        // RemoteConfigFetcher.DEFAULT_CACHE_DURATION.
                        val duration = cacheDuration ?: RemoteConfigFetcher.DEFAULT_CACHE_DURATION
                        // The fetch time is taken after parsing and stored with the configs, so
                        // the cache duration is measured from this moment.
                        val fetchTime = Clock.now().millis
                        val configs = SessionConfigs(sessionsEnabled, samplingRate, sessionTimeout, duration, fetchTime)
                        label = 1
                        // The resume at label 1 only checks that updateConfigs succeeded and then
                        // returns Unit.
                        if (cache.updateConfigs(configs, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }

            // Case 2 runs a search for the query held in firstArg on the IO scheduler and calls
            // onQueryFinished on the screen once that job has been joined.
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val query = (firstArg as ValueHolder).value as String
                        label = 1
                        // The previous job in QueryRunner.currentJob is cancelled first, so a new
                        // query replaces any search still running from an earlier call.
                        QueryRunner.currentJob?.cancel(null)
                        // The job runs in the app-wide scope rather than as a child of this
                        // coroutine; this body only waits for it through join.
                        val job = Builders.launch(AppScopes.scope, IoScheduler.instance, null, QueryTask(query, null, 0), 2)
                        QueryRunner.currentJob = job
                        // The job is published in QueryRunner.currentJob before joining, so a
                        // later call can cancel it while this one waits.
                        if (job.join(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    // A resumed join goes straight on to onQueryFinished.
                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (secondArg as QueryScreen).onQueryFinished()
                Unit
            }

            // Case 3 scrolls to the target in secondArg under the controller's mutation lock with
            // UserInput priority, and holds controller.state at true for the whole run.
            3 -> {
                val controller = firstArg as ScrollController
                // The state is read again on every entry so that both the first run and the
                // resumed run can reset it.
                val scrolling = controller.state
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        (scrolling as ObservableStateImpl).value = true
                        val lock = controller.mutationLock
                        val scrollScope = controller.scrollScope
                        val target = secondArg as ScrollTarget
                        label = 1
                        // The mutation bundles the lock, the target and the scroll scope;
                        // runInScope runs it and may suspend until the scroll ends.
                        val mutation = LockedMutation(MutationPriority.UserInput, lock, target, scrollScope, null)
                        // A failure thrown by the first call, cancellation included, sets the flag
                        // back to false before rethrowing, so the flag is false however the scroll
                        // ends.
                        try {
                            if (ScopeFunctions.runInScope(mutation, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        } catch (e: Throwable) {
                            (scrolling as ObservableStateImpl).value = false
                            throw e
                        }
                    }

                    1 -> {
                        try {
                            // A failure delivered on resume is handled the same way as one thrown
                            // by the first call.
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            (scrolling as ObservableStateImpl).value = false
                            throw e
                        }
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (scrolling as ObservableStateImpl).value = false
                Unit
            }

            // Case 4 handles one client socket while holding the server's clientLock, so
            // handleClient calls made through this body do not overlap.
            4 -> {
                val server = firstArg as SocketServer
                val lock = server.clientLock
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        // Label 1 is the resume after the lock has been acquired; label 2 is the
                        // resume after handleClient.
                        if (lock.lock(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    // Resuming after handleClient releases the lock on success and on failure
                    // alike, then ends the body.
                    2 -> {
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            lock.unlock()
                            throw e
                        }
                        lock.unlock()
                        return Unit
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // From here the lock is held, and each exit below unlocks it once: the thrown path
                // in the catch and the inline path after it.
                try {
                    val socket = secondArg as Socket
                    label = 2
                    if (server.handleClient(socket, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } catch (e: Throwable) {
                    lock.unlock()
                    throw e
                }
                lock.unlock()
                Unit
            }

            // Case 5 deletes all stored media, stops GeotaggedMediaService, waits one second,
            // starts the service again and shows a toast.
            5 -> {
                val screen = secondArg as MediaReloadScreen
                val context: MainApplication
                var storedIds: Any? = null
                // Step of the reload from which to continue.
                val step: Int
                // Labels 1, 2 and 3 set step to 1, 2 and 3, so the checks below skip the work
                // already done. For example, resuming at label 3 skips both the delete and the
                // wait and goes straight to the restart.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        context = AppContextHolder.app
                        val getAllMedia = screen.getViewModel().getAllMediaUseCase
                        // The application context is saved in firstArg because each of the three
                        // suspensions needs it again afterwards.
                        firstArg = context
                        label = 1
                        // When the use case does not suspend, its list is used directly with step
                        // 1 and flows into the delete below.
                        storedIds = getAllMedia.execute(this, Unit)
                        if (storedIds === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        step = 1
                    }

                    1 -> {
                        context = firstArg as MainApplication
                        result.getOrThrow()
                        storedIds = result.getOrNull()
                        step = 1
                    }

                    2 -> {
                        context = firstArg as MainApplication
                        result.getOrThrow()
                        step = 2
                    }

                    3 -> {
                        context = firstArg as MainApplication
                        result.getOrThrow()
                        step = 3
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (step <= 1) {
                    val deleteMedia = screen.getViewModel().deleteMediaUseCase
                    // Only the first element of each stored pair is kept, as a Long id. For
                    // example, a list of pairs (42, a) and (7, b) deletes ids 42 and 7.
                    val ids = (storedIds as List<Pair<Number, *>>).map { it.first.toLong() }
                    firstArg = context
                    label = 2
                    if (deleteMedia.execute(this, ids) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                if (step <= 2) {
                    // Stopping the service and posting ServiceStopEvent happen before the
                    // one-second wait, so the wait lies between stop and start.
                    context.stopService(Intent(context, GeotaggedMediaService::class.java))
                    MessageBus.getDefault().post(ServiceStopEvent("GeotaggedMediaService"))
                    val wait = 1000.toDuration(DurationUnit.MILLISECONDS)
                    firstArg = context
                    label = 3
                    if (Builders.delay(wait, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Reached after the wait on every path, whether the delay suspended or not.
                UseCaseRunner.startService(context)
                Toasts.show(Toasts.INSTANCE, R.string.full_reload_started)
                Unit
            }

            // Case 6 applies the request list to the coordinator's camera graph and awaits the
            // pending value that applyRequests returns.
            6 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // applyRequests must return a CompletablePending, because the await below
                        // depends on that cast.
                        val pending = (firstArg as CameraCoordinator).getGraph().applyRequests(secondArg as List<*>)
                        // The label is set before awaiting, so a resume lands in the branch that
                        // returns the awaited value. On first entry the body's result is whatever
                        // await returns, suspended or not.
                        label = 1
                        (pending as CompletablePending).await(this)
                    }

                    1 -> {
                        result.getOrThrow()
                        // The resumed value becomes the body's result as it is.
                        result.getOrNull()
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            // Case 7 configures a camera session with the request's config through the graph's
            // configurator, and returns true only when the result status equals 1.
            7 -> {
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val graph = (firstArg as CaptureHolder).target as CameraGraphHandle
                        val config = (secondArg as SessionRequest).sessionConfig
                        label = 1
                        // The configurator is read under graph.lock, so a graph that is closed at
                        // that point fails the check with IllegalStateException before any
                        // configuring starts.
                        val configurator = synchronized(graph.lock) {
                            if (graph.closed) {
                                throw IllegalStateException("Check failed.")
                            }
                            ((graph.component.w as InstanceProvider).get() as GraphComponent).configurator
                        }
                        // A missing configurator ends the body through illegalState.
                        if (configurator == null) {
                            util.ThrowHelpers.illegalState("Required value was null.")
                            return null
                        }
                        // If configure finishes without suspending, its outcome is used at once;
                        // otherwise the branch at label 1 takes it from result.
                        outcome = configurator.configure(config, this)
                        if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> {
                        result.getOrThrow()
                        outcome = result.getOrNull()
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val request = secondArg as SessionRequest
                val configResult = outcome as ConfigResult
                val status = configResult.status
                // The stream descriptions are built only while the CXCP debug tag is on, so this
                // block does no work otherwise.
                if (DebugLog.isEnabled("CXCP")) {
                    val groups = request.sessionConfig.outputs.map { group ->
                        group.streams.map { stream ->
                            "size=" + stream.size + ", format=" + StreamFormats.nameOf(stream.format) + ", dynamicRangeProfile" +
                                stream.dynamicRange
                        }
                    }
                    Objects.toString(request.sessionConfig.parameters)
                    groups.toString()
                }
                // The status check is the body's result. For example, a status of 0 or 2 gives
                // false.
                status == 1
            }

            // Case 8 runs the suspending block in firstArg and forwards its PendingValue result
            // into the CompletablePending in secondArg.
            8 -> {
                val pending: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The block gets this as its continuation, so its value arrives either as
                        // a direct return or as the resumed result at label 1.
                        val block = firstArg as Function1<Continuation<Any?>, Any?>
                        label = 1
                        pending = block.invoke(this)
                        if (pending === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> {
                        result.getOrThrow()
                        pending = result.getOrNull()
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Both casts must hold: the block must produce a PendingValue, and secondArg must
                // be a CompletablePending.
                DeferredBridge.forward(pending as PendingValue, secondArg as CompletablePending)
                Unit
            }

            // Case 9 animates the sheet's offset back to zero, then marks the sheet invisible and
            // runs the Runnable in secondArg.
            9 -> {
                val sheet = firstArg as SheetController
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val animator = sheet.offsetAnimator
                        label = 1
                        // animateBy takes a change in offset, so moving by minus the current
                        // offset ends at zero. For example, an offset of 240 gives
                        // animateBy(-240).
                        if (animator.animateBy(0.0f - animator.offset, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    // The visibility change and the callback run only after the animation has
                    // finished; a failed animation rethrows here and skips both.
                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (sheet.visibility.visibleState as ObservableStateImpl).value = false
                (secondArg as Runnable).run()
                Unit
            }

            // Case 10 connects the registry's listener list to the producer channel in firstArg:
            // it adds a ChannelListener and then waits in awaitClose until the channel closes.
            10 -> {
                val registry = secondArg as ListenerRegistry
                val channel = firstArg as ProducerChannel
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val listener = ChannelListener(channel, 0)
                        // A Unit is sent at once, so the consumer gets a first signal before any
                        // listener event arrives.
                        channel.trySend(Unit)
                        val listeners = registry.listeners
                        // Removing before adding leaves the listener in the list only once, even
                        // if an equal entry was already present.
                        listeners.remove(listener)
                        listeners.add(listener)
                        // The close action built from the registry and the listener is handed to
                        // awaitClose, which holds the body until the channel closes.
                        val removal = RemoveCallback(14, registry, listener)
                        // firstArg is cleared before the long suspension, so this object keeps no
                        // reference to the channel while it waits.
                        firstArg = null
                        label = 1
                        if (ChannelAwait.awaitClose(channel, removal, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }

            // Case 11 sets the shown state to true. When it was already true, the body first
            // animates the value in firstArg to 1.3 and back to 1.0, both with the same tween
            // spec, and then sets it.
            11 -> {
                val shown = secondArg as ObservableState
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // A state that was false is simply switched on, with no animation.
                        if (!(shown.value as Boolean)) {
                            shown.value = true
                            return Unit
                        }
                        val animator = firstArg as Animator
                        label = 1
                        if (Animator.animateTo(animator, 1.3f, AnimationSpecs.tween(150, 6, null), null, this, 12) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    // After the first animation resumes, control falls through to the second
                    // animation back to 1.0.
                    1 -> result.getOrThrow()

                    // After the second animation resumes, only setting the flag remains.
                    2 -> {
                        result.getOrThrow()
                        shown.value = true
                        return Unit
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val animator = firstArg as Animator
                label = 2
                if (Animator.animateTo(animator, 1.0f, AnimationSpecs.tween(150, 6, null), null, this, 12) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                shown.value = true
                Unit
            }

            // Case 12 calls e on firstArg with the text in secondArg and returns Unit once that
            // call is done.
            12 -> {
                val currentLabel = label
                result.getOrThrow()
                // Any label other than 0 only checks result and returns Unit; this body has no
                // illegal-state branch.
                if (currentLabel == 0) {
                    val target = firstArg as bv0
                    val text = secondArg as String
                    label = 1
                    if (target.e(text, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }

            // Case 13 collects the upstream of the SharedEvents flow into a StateCollector that
            // writes into the ObservableState held in secondArg.
            13 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val events = (firstArg as SharedEvents).flow
                        val collector = StateCollector(0, secondArg as ObservableState)
                        label = 1
                        // The return value of collect is not checked; this branch yields
                        // COROUTINE_SUSPENDED either way.
                        events.upstream.collect(collector, this)
                        COROUTINE_SUSPENDED
                    }

                    // A resume at label 1 always throws the error built from the resumed value by
                    // CommonUtils.failAfterResume.
                    1 -> throw CommonUtils.failAfterResume(result.value)

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            // Case 14 sends a share request for the screen with an 8-second timeout, then passes
            // the response and the callback in secondArg to a ResultHandler on the main
            // dispatcher.
            14 -> {
                val response: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val timeout = 8000L.toDuration(DurationUnit.MILLISECONDS)
                        val request = ShareRequest(firstArg as ShareScreen, null, 2)
                        label = 1
                        // withTimeout either returns the response at once or suspends; in the
                        // second case the branch at label 1 reads the response from result.
                        response = Builders.withTimeout(timeout, request, this)
                        if (response === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> {
                        result.getOrThrow()
                        response = result.getOrNull()
                    }

                    // Label 2 is the resume after the main-thread handler, which ends the body.
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // response must be a non-null Response, or this cast fails before the handler is
                // built.
                val handler = ResultHandler(response as Response, secondArg as ShareCallback, null, 14)
                label = 2
                if (Builders.withContext(MainDispatcherHolder.dispatcher, handler, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                Unit
            }

            // Case 15 sets the privacy of the share whose id is the UUID in secondArg to
            // SharePrivacy.SHARED_URL through the repository in firstArg.
            15 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = firstArg as ShareRepository
                        val privacy = SharePrivacy.SHARED_URL
                        val id = secondArg as UUID
                        label = 1
                        if (repository.updatePrivacy(privacy, id, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }

            // Case 16 collects the flow in firstArg into a ScaffoldCollector. When collection ends
            // normally, it calls popUntil with PopUntilScaffoldValueChange; when a
            // CancellationException is caught, it runs a ResetTask instead.
            16 -> {
                val navigator = secondArg as ScaffoldNavigator
                // Records a CancellationException caught at any step. Its effect is that the pop
                // is skipped and the reset runs.
                var cancelled = false
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val changes = firstArg as DataFlow
                        try {
                            val collector = ScaffoldCollector(navigator, 0)
                            label = 1
                            // A normal end of collect falls through to the pop; a caught
                            // cancellation falls through to the reset.
                            if (changes.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        } catch (e: CancellationException) {
                            cancelled = true
                        }
                    }

                    1 -> {
                        try {
                            result.getOrThrow()
                        } catch (e: CancellationException) {
                            cancelled = true
                        }
                    }

                    // Label 2 resumes after the pop: success ends the body, while cancellation
                    // still leads on to the reset.
                    2 -> {
                        try {
                            result.getOrThrow()
                            return Unit
                        } catch (e: CancellationException) {
                            cancelled = true
                        }
                    }

                    // Label 3 resumes after the reset and ends the body.
                    3 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (!cancelled) {
                    try {
                        // Set before calling, so a resume lands in the branch at label 2.
                        label = 2
                        if (navigator.popUntil("PopUntilScaffoldValueChange", this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        return Unit
                    } catch (e: CancellationException) {
                        cancelled = true
                    }
                }
                // After cancellation the scaffold is reset outside of the cancelled scope.
                val reset = ResetTask(navigator, null, 11)
                label = 3
                // Once the reset has finished, inline or after a resume at label 3, the body ends
                // with Unit and the caught cancellation is not rethrown.
                if (Builders.withContext(NonCancelableContext.INSTANCE, reset, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                Unit
            }

            // Case 17 reads rotation vectors from the sensor's readings channel one at a time. It
            // turns each vector into azimuth, pitch and roll, logs and filters them, and sends the
            // filtered angles to the main dispatcher.
            17 -> {
                val sensor = secondArg as OrientationSensor
                val iterator: ChannelCursor
                var hasNext: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        iterator = ChannelCursor(sensor.readings)
                        // The cursor is kept in firstArg across every suspension, both the hasNext
                        // calls and the main-thread updates.
                        firstArg = iterator
                        label = 1
                        hasNext = iterator.hasNext(this)
                        if (hasNext === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> {
                        iterator = firstArg as ChannelCursor
                        result.getOrThrow()
                        hasNext = result.getOrNull()
                    }

                    // Label 2 resumes after a main-thread update and asks the cursor for the next
                    // reading.
                    2 -> {
                        iterator = firstArg as ChannelCursor
                        result.getOrThrow()
                        firstArg = iterator
                        label = 1
                        hasNext = iterator.hasNext(this)
                        if (hasNext === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The loop ends when hasNext yields false, and that ends the body.
                while (hasNext as Boolean) {
                    val rotationVector = iterator.next() as FloatArray
                    firstArg = iterator
                    // Label 2 is set before the update, so a resume continues with the next
                    // hasNext.
                    label = 2
                    // The rotation matrix is the sensor's shared array, overwritten for each
                    // reading before getOrientation reads it.
                    SensorManager.getRotationMatrixFromVector(sensor.rotationMatrix, rotationVector)
                    // getOrientation fills index 0, 1 and 2 with azimuth, pitch and roll.
                    val orientation = FloatArray(3)
                    SensorManager.getOrientation(sensor.rotationMatrix, orientation)
                    // All three angles are scaled by the same factor, once for the log line and
                    // again for their filters.
                    val azimuth = orientation[0] * 57.29577951308232
                    val pitch = orientation[1] * 57.29577951308232
                    val roll = orientation[2] * 57.29577951308232
                    if (SensorLog.isEnabled()) {
                        SensorLog.log("SI_RO", NumberFormats.format(azimuth, 3), NumberFormats.format(pitch, 3), NumberFormats.format(roll, 3))
                    }
                    // Each angle has its own filter object, so their states stay separate from one
                    // reading to the next.
                    val filteredAzimuth = sensor.rotationFilter1.a(orientation[0] * 57.29577951308232).toFloat()
                    val filteredPitch = sensor.rotationFilter2.a(orientation[1] * 57.29577951308232).toFloat()
                    val filteredRoll = sensor.rotationFilter3.a(orientation[2] * 57.29577951308232).toFloat()
                    val update = OrientationUpdate(sensor, filteredAzimuth, filteredPitch, filteredRoll, null, 1)
                    // If the update completes without suspending, the next hasNext call follows
                    // directly in this loop.
                    if (Builders.withContext(MainDispatcherHolder.dispatcher, update, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    firstArg = iterator
                    label = 1
                    hasNext = iterator.hasNext(this)
                    if (hasNext === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }

            // Case 18 adds an OrientationListener for the producer channel in firstArg to the
            // sensor, and keeps it there until the channel closes.
            18 -> {
                val sensor = secondArg as OrientationSensor
                val channel = firstArg as ProducerChannel
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val listener = OrientationListener(channel, 0)
                        sensor.addListener(listener)
                        val removal = RemoveCallback(20, sensor, listener)
                        // The channel reference is dropped before awaitClose, because only the
                        // close action needs the sensor and listener afterwards.
                        firstArg = null
                        label = 1
                        if (ChannelAwait.awaitClose(channel, removal, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }

            // Case 19 emits the NavEvent in secondArg into the view model's events flow,
            // suspending for as long as emit suspends.
            19 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val events = (firstArg as EventsViewModel).events
                        val event = secondArg as NavEvent
                        label = 1
                        if (events.emit(event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }

            // Case 20 collects the view model's uiState upstream into a StateCollector that writes
            // into the ObservableState in secondArg.
            20 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val uiState = (firstArg as EventsViewModel).uiState
                        val collector = StateCollector(1, secondArg as ObservableState)
                        label = 1
                        // As in case 13, the result of collect is not checked and this branch
                        // yields COROUTINE_SUSPENDED.
                        uiState.upstream.collect(collector, this)
                        COROUTINE_SUSPENDED
                    }

                    // A resume ends the body with Unit.
                    1 -> {
                        result.getOrThrow()
                        Unit
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            // Case 21 runs a polling loop driven by the scope in firstArg and the tracker in
            // secondArg. It first waits 100 ms and then makes one pass after each wait.
            21 -> {
                val scope = firstArg as Scope
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // An inactive scope ends the body before the first wait.
                        if (!ScopeFunctions.isActive(scope)) {
                            return Unit
                        }
                        val wait = 100L.toDuration(DurationUnit.MILLISECONDS)
                        firstArg = scope
                        label = 1
                        if (Builders.delay(wait, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                while (true) {
                    val manager = secondArg as NotifyManager
                    // Until the tracker has a location, the loop keeps polling every 100 ms without
                    // notifying; then the notification is managed for the distance to the target.
                    if (manager.hasLocation) {
                        try {
                            manager.manageNotify(manager.distance.toDouble())
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            // The key combines the call name, the exception class and its message.
                            // An error of the same class with a different message therefore counts
                            // as new and is logged.
                            val message = Strings.concat("manageNotify()", e.javaClass.name, e.message)
                            // Only log an error that differs from the last one.
                            if (message != manager.lastError) {
                                manager.lastError = message
                                val category = LogCategory.GENERAL
                                if (category.level.priority <= 6) {
                                    // Logger.instance is used when set; otherwise LoggerDefault
                                    // writes the error.
                                    val logger: ILogger = Logger.instance ?: LoggerDefault
                                    logger.error(Logger.tag(category, null), "manageNotify()", e)
                                }
                            }
                        }
                    }
                    // Checked after every pass; once the scope is no longer active the body ends
                    // with Unit.
                    if (!ScopeFunctions.isActive(scope)) {
                        return Unit
                    }
                    val wait = 100L.toDuration(DurationUnit.MILLISECONDS)
                    firstArg = scope
                    label = 1
                    if (Builders.delay(wait, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }

            // Case 22 shows the popup while the press in firstArg is held, then dismisses the
            // popup if it is still visible and the press has been released.
            22 -> {
                val press = firstArg as PressState
                val popup = secondArg as PopupState
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // With no press at entry nothing is shown, and only the dismiss check
                        // below runs.
                        if (press.isPressed()) {
                            label = 1
                            if (popup.show(MutationPriority.PreventUserInput, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Runs after show returns and also when there was no press at entry. For example,
                // a press released while the popup was showing leads to dismiss.
                if (popup.isVisible() && !press.isPressed()) {
                    popup.dismiss()
                }
                Unit
            }

            // Case 23 deletes the notification whose id is held by the ObservableState in
            // firstArg; with no id it shows an error message instead.
            23 -> {
                val fragment = secondArg as NotificationsFragment
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val notificationId = (firstArg as ObservableState).value as Int?
                        if (notificationId != null) {
                            val deleteNotification = fragment.deleteNotificationUseCases
                            label = 1
                            // Whether the deletion finishes at once or on resume at label 1, the
                            // body ends without showing any message.
                            if (deleteNotification.execute(this, notificationId) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            return Unit
                        }
                    }

                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    // Label 2 resumes after the error message has been shown.
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // This is reached only when no id is held.
                val showMessage = fragment.getShowMessageUseCase()
                // The text comes from the process_unsuccessful string resource and is wrapped as
                // an error message for the use case.
                val text = ResourceUtils.getStringRes(R.string.process_unsuccessful)
                val message = Messages.error(text)
                label = 2
                if (showMessage.execute(this, message) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                Unit
            }

            // Case 24 syncs GeotaggedMediaService with MediaStore. It compares stored ids and
            // modification times with the current rows, deletes ids that are gone, processes new
            // or changed ones, and shows the sync notification during the work.
            24 -> {
                val service = secondArg as GeotaggedMediaService
                var resumedIds: List<Long>? = null
                var stored: Any? = null
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // hideSyncNotification is called only on the two exits that follow a
                        // finished processMediaIds.
                        GeotaggedMediaService.showSyncNotification()
                        val getModifiedIds = service.getGeotaggedMediaIdsWithModifiedUseCase
                        label = 1
                        stored = getModifiedIds.execute(this, Unit)
                        if (stored === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> {
                        result.getOrThrow()
                        stored = result.getOrNull()
                    }

                    // Label 2 resumes after the delete: the upsert list saved in firstArg is read
                    // back, so the MediaStore scan is not repeated.
                    2 -> {
                        resumedIds = firstArg as List<Long>
                        result.getOrThrow()
                    }

                    // Label 3 resumes after processMediaIds and ends the sync.
                    3 -> {
                        result.getOrThrow()
                        GeotaggedMediaService.hideSyncNotification()
                        return Unit
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val upsertIds: List<Long>
                if (resumedIds != null) {
                    upsertIds = resumedIds
                } else {
                    // Stored pairs map an id to its last known modification time; if an id occurs
                    // twice, its last pair wins.
                    val storedMap = (stored as Iterable<Pair<Long, Long?>>).toMap()
                    val entries = ArrayList<Pair<Long, Long?>>()
                    // Asks MediaStore for _id and date_modified of external rows whose media_type
                    // is 1 or 3. A null cursor leaves the current list empty, so every stored id
                    // is marked for deletion.
                    val cursor = service.contentResolver.query(
                        MediaStore.Files.getContentUri("external"),
                        arrayOf("_id", "date_modified"),
                        "media_type = ? OR media_type = ?",
                        arrayOf("1", "3"),
                        null
                    )
                    // use closes the cursor once the rows are read, and also when reading throws.
                    cursor?.use {
                        val idColumn = it.getColumnIndexOrThrow("_id")
                        val modifiedColumn = it.getColumnIndexOrThrow("date_modified")
                        while (it.moveToNext()) {
                            val id = it.getLong(idColumn)
                            // A null date_modified is kept as null, so it matches a stored null
                            // and does not count as changed.
                            val modified = if (it.isNull(modifiedColumn)) null else it.getLong(modifiedColumn)
                            entries.add(Pair(id, modified))
                        }
                    }
                    val currentMap = entries.toMap()
                    // Ids that are stored but no longer present are deleted. For example, stored
                    // {1, 2, 3} and current {2, 3, 4} give {1} to delete.
                    val deleteIds = storedMap.keys - currentMap.keys
                    // A current entry is upserted when its id is new or its time differs. For
                    // example, stored {2: 10, 3: 20} and current {2: 10, 3: 25, 4: 5} give upserts
                    // 3 and 4.
                    val changed = currentMap.entries.filterNot { (id, modified) ->
                        storedMap.containsKey(id) && storedMap.getValue(id) == modified
                    }
                    upsertIds = changed.mapTo(ArrayList(changed.size)) { it.key }
                    val category = LogCategory.GENERAL
                    if (category.level.priority <= 3) {
                        val logger: ILogger = Logger.instance ?: LoggerDefault
                        logger.debug(
                            Logger.tag(category, null),
                            "sync(), delete: ${deleteIds.size}, upsert: ${upsertIds.size}",
                            null
                        )
                    }
                    // The upsert list goes into firstArg so it survives the suspension of the
                    // delete call.
                    firstArg = upsertIds
                    label = 2
                    val deleteMedia = service.deleteGeotaggedMediaByIdsUseCase
                    // The delete use case is called even when deleteIds is empty.
                    if (deleteMedia.execute(this, deleteIds) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Cleared before the last call: the list is passed directly, and no later step
                // reads firstArg.
                firstArg = null
                label = 3
                if (service.processMediaIds(upsertIds, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                GeotaggedMediaService.hideSyncNotification()
                Unit
            }

            // Case 25 opens or closes the drawer for the NavEvent in firstArg; any other event, or
            // null, ends the body at once.
            25 -> {
                val drawer = (secondArg as DrawerHost).drawerState
                val event = firstArg as NavEvent?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        if (event == DrawerEvents.OPEN) {
                            // The event is no longer needed after open or close, so firstArg is
                            // cleared before suspending.
                            firstArg = null
                            label = 1
                            if (drawer.open(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        } else if (event == DrawerEvents.CLOSE) {
                            firstArg = null
                            label = 2
                            if (drawer.close(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }

                    // Both resume labels only check the outcome of the drawer call.
                    1, 2 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }

            // Case 26 runs the task's action with a progress flow built from the task's channel.
            // Once the action returns, the body requires that the flow was collected.
            26 -> {
                val task = secondArg as ProgressTask
                val collected: w_2
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // When shouldRun is false, the action never runs and no collection check
                        // is made.
                        if (!task.shouldRun()) {
                            return Unit
                        }
                        // The BooleanRef is shared with ProgressMarker, which wraps the progress
                        // flow given to the action; the check below reads the same reference after
                        // the action.
                        collected = w_2()
                        val action = task.action
                        val progressFlow = FlowConversions.receiveAsFlow(task.progressChannel)
                        val marker = ProgressMarker(collected, null, 0)
                        val progress = TransformedFlow(progressFlow, marker, 0)
                        // Kept in firstArg, so the check after a resume reads the same reference.
                        firstArg = collected
                        label = 1
                        if (action.invoke(progress, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> {
                        collected = firstArg as w_2
                        result.getOrThrow()
                    }

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // If the action returns without the flag being set, the body ends through
                // illegalState.
                if (!collected.element) {
                    util.ThrowHelpers.illegalState("You must collect the progress flow")
                    return null
                }
                Unit
            }

            // Case 27 registers a camera availability callback that feeds the producer channel in
            // firstArg, and keeps it registered until the channel closes.
            27 -> {
                val source = secondArg as CameraAvailabilitySource
                val threads = source.threads as CameraThreads
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val channel = firstArg as ProducerChannel
                        val callback = AvailabilityCallback(channel)
                        val manager = (source.managerProvider as LazyProvider).get() as CameraManager
                        // From API 28 the callback is registered with the lazily created executor;
                        // older versions use the thread handler.
                        if (Build.VERSION.SDK_INT >= 28) {
                            val executor = threads.lazyExecutor.value as Executor
                            CameraManagerCompat.registerAvailabilityCallback(manager, executor, callback)
                        } else {
                            manager.registerAvailabilityCallback(callback, threads.handler())
                        }
                        // The close action receives the manager and the callback, and awaitClose
                        // holds the body until the channel closes.
                        val close = CloseAction(26, manager, callback)
                        label = 1
                        if (ChannelAwait.awaitClose(channel, close, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }

            // Case 28 does the same for a CameraMonitor, giving the monitor itself to the
            // AvailabilityListener and to the close action.
            28 -> {
                val monitor = secondArg as CameraMonitor
                val threads = monitor.threads
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val channel = firstArg as ProducerChannel
                        val listener = AvailabilityListener(channel, monitor)
                        val manager = monitor.manager
                        // Same API 28 split as in case 27, but using the monitor's executor
                        // directly instead of a lazy value.
                        if (Build.VERSION.SDK_INT >= 28) {
                            CameraManagerCompat.registerAvailabilityCallback(manager, threads.executor, listener)
                        } else {
                            manager.registerAvailabilityCallback(listener, threads.handler())
                        }
                        val close = CloseAction(27, monitor, listener)
                        label = 1
                        if (ChannelAwait.awaitClose(channel, close, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }

            else -> {
                // The default case registers a camera-list listener, sends the known camera ids
                // into the channel straight away, and keeps the registration until the channel
                // closes.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val monitor = secondArg as CameraListMonitor
                        val channel = firstArg as ProducerChannel
                        val listener = AvailabilityListener(monitor, channel)
                        val manager = monitor.managerProvider.get() as CameraManager
                        // Registration here always uses the thread handler, with no split by API
                        // level.
                        manager.registerAvailabilityCallback(listener, monitor.threads.handler())
                        // The cached ids are read under monitor.lock, and the send happens after
                        // the lock is released.
                        val cachedIds = synchronized(monitor.lock) {
                            monitor.cachedIds
                        }
                        // Cached ids are sent when present; otherwise the ids are queried now. A
                        // null query result sends nothing and leaves the channel to the listener.
                        if (cachedIds != null) {
                            CameraListMonitor.send(channel, cachedIds)
                        } else {
                            val ids = monitor.queryCameraIds()
                            if (ids != null) {
                                CameraListMonitor.send(channel, ids)
                            }
                        }
                        val close = CloseAction(28, manager, listener)
                        label = 1
                        if (ChannelAwait.awaitClose(channel, close, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> result.getOrThrow()

                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
        }
    }
}
