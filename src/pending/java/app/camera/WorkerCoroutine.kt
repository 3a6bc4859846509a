/*
 * Puts eight suspendable jobs behind one execute call, chosen by kind. Kinds 0 and 1 update option
 * bundles in a CacheStore, and kind 2 feeds a DeviceController from a collected flow. Kind 3 runs
 * a Glance session worker with cleanup on every path. The others run a layout update, invoke a
 * settings callback, move an anchor state to a new value, or run a pending action under a 1.5
 * second timeout. Each branch casts target, value and extra to the types its kind expects, so a
 * mismatched kind and argument set fails with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.camera

import android.util.Log
import androidx.glance.session.SessionWorker
import app.anchors.AnchorCollector
import app.anchors.AnchorState
import app.anchors.AnchorValueProvider
import app.anchors.tasks.AnchorUpdateLambda
import app.calendar.ValueCollector
import app.calendar.ValueProvider
import app.camera7.CameraUpdate
import app.cleanup.SessionCleanupLambda
import app.coroutine3.MultiStepSuspendTask
import app.coroutine3.UserInputPolicy
import app.coroutines.layout.LayoutHolder
import app.coroutines.layout.LayoutNode
import app.device.DeviceController
import app.input.Actionable
import app.layout.update.LayoutUpdateLambda
import app.logging.LogChecks
import app.lookup.SessionLookupLambda
import app.mapsource.MapSourceConfigItem
import app.runner.TaskRunner
import app.session.DefaultSessionStore
import app.session.SessionConfig
import app.session.SessionParams
import app.session2.SessionHandle
import app.settings.SettingsFragment
import app.state.StateValue
import app.sync.observer.BackgroundTaskCoroutine
import app.work.WorkerResults
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Suspendable task, selected by [kind], that works on [target] with [value] and [extra].
 */
class WorkerCoroutine(
    val target: Any?,
    val value: Any?,
    val extra: Any?,
    val kind: Int,
) {

    /**
     * Kind 3 leaves target null and puts the worker in value and the session params in extra.
     */
    constructor(worker: SessionWorker, params: SessionParams) : this(null, worker, params, 3)

    /**
     * Kind 1 puts the tag map in value and the phrase in extra, the order branch 1 reads them in.
     */
    constructor(control: CacheStore, config: SpeechPhrase, tags: Map<Any?, Any?>) : this(control, tags, config, 1)

    @Suppress("UNCHECKED_CAST")
    suspend fun execute(): Any? {
        return when (kind) {
            0 -> {
                (target as CacheStore).updateBundle(
                    RequestType.DEFAULT,
                    value as Map<Any?, Any?>,
                    extra as CameraUpdate,
                )
            }
            1 -> {
                val control = target as CacheStore
                LogChecks.isEnabled("CXCP")
                val bundles = control.bundles
                // Builds a fresh option set from the phrase. The tags are copied, so later changes
                // to the caller's map do not reach the stored bundle. All stored bundles are then
                // merged and applied with a null second argument.
                val options = CameraConfigImpl(0)
                options.copyOptionsTo(extra as SpeechPhrase)
                val tags = LinkedHashMap(value as Map<Any?, Any?>)
                val bundle = InfoBundle(options = options, tags = tags)
                bundles.put(RequestType.CAMERA2_CAMERA_CONTROL, bundle)
                control.applyBundle(CacheStore.mergeBundles(control.bundles), null)
            }
            2 -> {
                val controller = target as DeviceController
                // The target is set before collection starts, and execute suspends until
                // ValueCollector.collect returns.
                controller.setTarget(value)
                ValueCollector.collect(
                    ValueProvider(controller, 3),
                    BackgroundTaskCoroutine(extra as Function2<*, *, *>, controller, null, 11),
                )
                Unit
            }
            3 -> {
                val worker = value as SessionWorker
                // The session is looked up while the store's lock is held; a null result means
                // there is no session to run.
                val session = (worker.h as DefaultSessionStore)
                    .runLocked(SessionLookupLambda(worker, null, 24)) as SessionHandle?
                if (session == null) {
                    val attempt = worker.g.e
                    val key = worker.k
                    // A non-zero attempt counts as a restart, so it is logged and reported as
                    // success instead of failing.
                    if (attempt != 0) {
                        Log.w(
                            "GlanceSessionWorker",
                            "SessionWorker attempted restart but Session is not available for $key",
                        )
                        return WorkerResults.success()
                    }
                    // On the first attempt a missing session goes to illegalStateValue with the
                    // key. Null is returned only if that call returns.
                    util.ThrowHelpers.illegalStateValue(key, "No session available for key ")
                    return null
                }
                try {
                    TaskRunner.runSession(
                        extra as SessionParams,
                        worker.applicationContext,
                        session,
                        worker.i,
                        SessionConfig(0),
                    )
                } catch (t: Throwable) {
                    // the session is cleaned up even when the run fails or is cancelled
                    withContext(NonCancellable, SessionCleanupLambda(worker, session, null, 11))
                    // Rethrowing after cleanup keeps the failure or cancellation visible to the
                    // caller.
                    throw t
                }
                // The success path runs the same cleanup before reporting success.
                withContext(NonCancellable, SessionCleanupLambda(worker, session, null, 11))
                WorkerResults.success()
            }
            4 -> {
                // coroutineScope suspends until the lambda and every child it launches have
                // finished.
                coroutineScope(LayoutUpdateLambda(target as LayoutHolder, value, extra as LayoutNode, null, 12))
                Unit
            }
            5 -> {
                (target as SettingsFragment).invoke(
                    value as MapSourceConfigItem,
                    extra as Function<*>,
                )
            }
            6 -> {
                val state = target as AnchorState
                (state.targetValue as StateValue).value = value
                // The target value is set before collecting. Only if canChangeTo accepts the value
                // do the position, current value and settled value move to it. Otherwise they keep
                // their old values.
                AnchorCollector.collect(
                    AnchorValueProvider(state, 2),
                    AnchorUpdateLambda(extra as Function2<*, *, *>, state, null, 10),
                )
                if (state.canChangeTo.invoke(value) as Boolean) {
                    val position = state.anchors().positionOf(value)
                    state.positionHolder.update(position, state.timeSource.current())
                    (state.currentValue as StateValue).value = value
                    (state.settledValue as StateValue).value = value
                }
                Unit
            }
            else -> {
                val policy = extra as UserInputPolicy
                val action = value as PendingAction
                val actionable = target as Actionable
                try {
                    // The action must finish within 1500 ms. A timeout throws
                    // TimeoutCancellationException, which is handled like any other failure.
                    withTimeout(1500L, MultiStepSuspendTask(action, null, 16))
                } catch (t: Throwable) {
                    // restore is skipped only under PreventUserInput. Otherwise it runs both
                    // before a failure is rethrown and after success.
                    if (policy != UserInputPolicy.PreventUserInput) {
                        actionable.restore()
                    }
                    throw t
                }
                if (policy != UserInputPolicy.PreventUserInput) {
                    actionable.restore()
                }
                Unit
            }
        }
    }
}
