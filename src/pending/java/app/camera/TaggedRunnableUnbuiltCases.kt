package app.camera

import activity.BackCallback
import activity.LifecycleActivity
import app.camera7.ActionDispatcher
import android.content.SharedPreferences
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.Surface
import android.view.View
import appcheck.TokenManager
import appcheck.TokenStorage
import cache.SharedCache
import capture.CaptureCallbackWrapper
import checks.Checks
import cleanup.ListenerCleaner
import closing.SurfaceCloser
import com.dradenia.locus.maps.services.ProviderSimple
import com.google.android.gms.internal.consent_sdk.c0_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.storage.k_2
import constraintcontrol.ConstraintListener
import constraints.ConstraintTracker
import constraintstate.ConstraintsMet
import constraintstate.ConstraintsNotMet
import constraintstate.ConstraintsState
import consumers.ResultConsumer
import dualprocessing.DualSurfaceProcessor
import dualprocessing.DualSurfaceReleaser
import app.nortarex.DualAdapterSubItem
import errors.ErrorHelper
import events.Event
import events.EventBus
import futures.SettableResult
import glutil.GlChecks
import holders.ResultHolder
import inject.Provider
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import jobmodel.JobId
import jobs.ExecutionListener
import jobs.JobProcessor
import jobs.JobToken
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import lazyinit.LazySet
import lazyinit.OptionalProvider
import listeners.SessionListener
import loaders.Loader
import loading.LoadRunnable
import mainthread.MainThread
import observers.BackCallbackObserver
import androidx.core.splashscreen.SplashScreenViewProvider as OverlayHolder
import processing.SurfaceOutput
import processing.SurfaceProcessor
import processing.SurfaceReleaser
import addmaps.BackgroundTask
import addmaps.WmsProviderListFragment
import requests.PendingRequest
import requests.RequestHandler
import scheduling.JobLauncher
import selection.Selection
import serial.SerialExecutor
import sessions.Session
import shared.JobRunner
import shared.Strings
import surfacerequest.Ordinals
import surfacerequest.SurfaceOutputEvent
import surfacerequest.SurfaceRequest
import kotlinx.coroutines.CoroutineScope as TaskHandle
import kotlinx.coroutines.cancel
import threads.DelegatingFuture
import threads.PriorityRunnable
import tokens.AppCheckToken
import transitions.TransitionTagger
import values.Empty

/**
 * The types of [TaggedRunnable] that no site of the program builds (all but 4 and 20, which stand in
 * TaggedRunnable.kt). Kept here with their lines unchanged; this file stays out of the build.
 */
internal class TaggedRunnableUnbuiltCases(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    /**
     * Any type outside 0..28 falls through to the constraint-listener branch at the end.
     */
    override fun run() {
        when (type) {
            0 -> {
                CarResultStub.L(first as Map.Entry<*, *>, second)
            }
            1 -> {
                val wrapper = first as CaptureCallbackWrapper
                val cameraCaptureSession = second as CameraCaptureSession
                wrapper.callback.onCaptureSequenceAborted(cameraCaptureSession, -1)
            }
            2 -> {
                (first as RequestHandler).handle(second as PendingRequest)
            }
            3 -> {
                val surface = first as Surface
                val surfaceTexture = second as SurfaceTexture
                // The Surface is released before the SurfaceTexture it wraps.
                surface.release()
                surfaceTexture.release()
            }
            5 -> {
                val backgroundTask = first as BackgroundTask
                val provider = second as ProviderSimple
                val fragment = backgroundTask.owner as WmsProviderListFragment
                // The screen is shown only in dual mode, and a provider with no matching screen is
                // ignored.
                if (DualAdapterSubItem.isDualMode(fragment.displayMode)) {
                    val screen = fragment.findScreen(provider.id)
                    if (screen != null) {
                        fragment.getScreenHost().show(screen, 2)
                    }
                }
            }
            6 -> {
                val manager = first as TaskListenerManager
                val listener = second
                Checks.checkNotNull(listener)
                // Holding the task's lock makes the map, the queue and the cleaner change together
                // for this listener.
                synchronized((manager.task as k_2).a) {
                    (manager.listenerMap as HashMap<Any?, Any?>).remove(listener)
                    (manager.listenerQueue as ConcurrentLinkedQueue<Any?>).remove(listener)
                    ListenerCleaner.instance.remove(listener)
                }
            }
            7 -> {
                val processor = first as SurfaceProcessor
                val output = second as SurfaceOutput
                // The output is linked to the GL executor with a closer. Its surface is then
                // registered with the renderer and recorded against the output.
                val surface = output.getSurface(processor.glExecutor, SurfaceCloser(1, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            8 -> {
                val processor = first as SurfaceProcessor
                val request = second as SurfaceRequest
                processor.inputCount++
                val renderer = processor.renderer
                // This must run on the renderer's GL thread after init, because the SurfaceTexture
                // binds to the renderer's texture id.
                GlChecks.checkState(renderer.initialized as AtomicBoolean, true)
                GlChecks.checkThread(renderer.glThread as Thread)
                val surfaceTexture = SurfaceTexture(renderer.textureId)
                val resolution = request.resolution
                // Producers write frames at the requested size, e.g. 1920x1080 for a 1920x1080
                // request.
                surfaceTexture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(surfaceTexture)
                val executor = processor.glExecutor
                // The cancellation listener is registered before the surface is handed over, so a
                // cancel arriving in between is still seen.
                request.addCancellationListener(
                    executor,
                    app.dialog.DialogConfirmAction(8, processor, request)
                )
                request.provideSurface(
                    surface,
                    executor,
                    SurfaceReleaser(processor, request, surfaceTexture, surface)
                )
                // The frame listener goes on last, after the surface is provided, and frame
                // callbacks arrive on the GL handler.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            9 -> {
                val output = first as SurfaceOutput
                ((second as AtomicReference<*>).get() as ResultConsumer).accept(SurfaceOutputEvent(output))
            }
            10 -> {
                val holder = first as OverlayHolder
                val dispatcher = second as ActionDispatcher
                holder.view.bringToFront()
                dispatcher.onSplashExit(holder)
            }
            11 -> {
                (first as EventBus).post(second as Event, Empty.INSTANCE)
            }
            12 -> {
                val activity = first as LifecycleActivity
                val callback = second as BackCallback
                activity.getLifecycle().addObserver(BackCallbackObserver(2, callback, activity))
            }
            13 -> {
                val processor = first as DualSurfaceProcessor
                val request = second as SurfaceRequest
                processor.inputCount++
                val renderer = processor.renderer
                val isPrimary = request.isPrimary
                val resolution = request.resolution
                GlChecks.checkState(renderer.initialized as AtomicBoolean, true)
                GlChecks.checkThread(renderer.glThread as Thread)
                // Each request binds to its own texture: primary requests use the primary id, all
                // others the secondary id.
                val textureId = if (isPrimary) renderer.primaryTextureId else renderer.secondaryTextureId
                val surfaceTexture = SurfaceTexture(textureId)
                surfaceTexture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(surfaceTexture)
                request.provideSurface(
                    surface,
                    processor.glExecutor,
                    DualSurfaceReleaser(processor, surfaceTexture, surface)
                )
                // Only the secondary texture gets a frame listener. The primary one is stored
                // without one.
                if (isPrimary) {
                    processor.primaryTexture = surfaceTexture
                } else {
                    processor.secondaryTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            14 -> {
                val processor = first as DualSurfaceProcessor
                val output = second as SurfaceOutput
                val surface = output.getSurface(processor.glExecutor, SurfaceCloser(2, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            15 -> {
                val manager = first as TokenManager
                val completion = second as TaskCompletionSource<Any?>
                val storage = manager.storage
                val tag = TokenStorage.log.tag
                val preferences = storage.preferences
                // A token is loaded only when both the type and the token strings are stored.
                val tokenType = (preferences.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val token = (preferences.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var storedToken: AppCheckToken? = null
                if (tokenType != null && token != null) {
                    try {
                        // 1 stands for the default token type, 2 for the unknown one.
                        val typeIndex = if (tokenType != null) {
                            if (tokenType == "DEFAULT_APP_CHECK_TOKEN") {
                                1
                            } else if (tokenType == "UNKNOWN_APP_CHECK_TOKEN") {
                                2
                            } else {
                                util.ThrowHelpers.illegalArgument(
                                    "No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType." + tokenType
                                )
                                0
                            }
                        } else {
                            ErrorHelper.throwNullPointer("Name is null")
                            0
                        }
                        when (Ordinals.ordinal(typeIndex)) {
                            0 -> storedToken = AppCheckToken.parseDefault(token)
                            1 -> storedToken = AppCheckToken.parseUnknown(token)
                            else -> Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null)
                        }
                    } catch (e: IllegalArgumentException) {
                        // An unparsable entry has both keys removed, so it is not read again on
                        // the next load.
                        Log.e(
                            tag,
                            Strings.builder(
                                "Failed to parse TokenType of stored token  with type [",
                                tokenType,
                                "] with exception: "
                            ).append(e.message).toString(),
                            null
                        )
                        (preferences.get() as SharedPreferences).edit()
                            .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                            .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply()
                    }
                }
                // A cached token from earlier stays in place when nothing usable is stored.
                if (storedToken != null) {
                    manager.cachedToken = storedToken
                }
                // The completion always resolves with null, whether or not a token was loaded.
                completion.setResult(null)
            }
            16 -> {
                val processor = first as JobProcessor
                val jobId = second as JobId
                // Listeners are notified under the processor lock, each with false as the second
                // argument.
                synchronized(processor.lock) {
                    for (listener in processor.listeners as ArrayList<ExecutionListener>) {
                        listener.onExecuted(jobId, false)
                    }
                }
            }
            17 -> {
                val loader = first as Loader
                val key = second as String
                var cache = SharedCache.instance
                // The shared cache is created on first use and kept for later loads.
                if (cache == null) {
                    cache = SharedCache()
                    SharedCache.instance = cache
                }
                // Posting with zero delay runs the load on a later main-thread turn rather than
                // inline.
                MainThread.runDelayed(0L, LoadRunnable(16, loader, key, cache))
            }
            18 -> {
                val firstRef = first as b0_2<Any?>
                val secondRef = second as b0_2<Any?>
                // Both handles are cancelled, each with a null second argument.
                (firstRef.element as TaskHandle).cancel(null)
                (secondRef.element as TaskHandle).cancel(null)
            }
            19 -> {
                val launcher = first as JobLauncher
                val token = second as JobToken
                (launcher.runner as JobRunner).stop(token, 3)
            }
            21 -> {
                val selection = first as Selection?
                val session = second as Session
                val set = HashSet<Any?>()
                if (selection != null) {
                    set.addAll(selection.items)
                }
                session.callback as SessionListener
            }
            22 -> {
                val optionalProvider = first as OptionalProvider
                val provider = second as Provider
                // A provider may be set only once. A second call goes to the error path instead.
                if (optionalProvider.provider === OptionalProvider.EMPTY) {
                    // The pending handler is taken and the provider stored inside the lock. The
                    // handler itself runs outside it.
                    val handler = synchronized(optionalProvider) {
                        val pending = optionalProvider.handler
                        optionalProvider.handler = null
                        optionalProvider.provider = provider
                        pending
                    }
                    handler.handle(provider)
                } else {
                    util.ThrowHelpers.illegalState("provide() can be called only once.")
                }
            }
            23 -> {
                val lazySet = first as LazySet
                val provider = second as Provider
                synchronized(lazySet) {
                    // While values is null, providers are queued. Afterwards each provider is
                    // resolved immediately and its value added.
                    if (lazySet.values == null) {
                        lazySet.pendingProviders.add(provider)
                    } else {
                        lazySet.values.add(provider.get())
                    }
                }
            }
            24 -> {
                val priorityRunnable = first as PriorityRunnable
                val task = second as Runnable
                // The priority and policy are applied to the current thread before the task and
                // are not restored afterwards.
                Process.setThreadPriority(priorityRunnable.priority)
                val threadPolicy = priorityRunnable.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                task.run()
            }
            25 -> {
                val callable = first as Callable<*>
                val result: SettableResult = (second as ResultHolder).future as DelegatingFuture
                try {
                    // A Callable result or any Exception it throws ends up in the future, so
                    // callers never see this thread throw.
                    result.set(callable.call())
                } catch (e: Exception) {
                    result.setException(e)
                }
            }
            26 -> {
                val tracker = first as c0_2
                val task = second as Runnable
                val semaphore = tracker.c as Semaphore
                try {
                    task.run()
                } finally {
                    // The permit is returned and the tracker notified even when the task throws.
                    semaphore.release()
                    tracker.a()
                }
            }
            27 -> {
                val executor = first as SerialExecutor
                val task = second as Runnable
                try {
                    task.run()
                } finally {
                    // Scheduling in finally keeps the serial queue draining after a failing task.
                    executor.scheduleNext()
                }
            }
            28 -> {
                val tagger = first as TransitionTagger
                val views = second as Array<View>
                // A tag id of -1 turns that step off. The start time is stored in System.nanoTime
                // units.
                if (tagger.startTimeTagId != -1) {
                    for (view in views) {
                        view.setTag(tagger.startTimeTagId, System.nanoTime())
                    }
                }
                if (tagger.clearTagId != -1) {
                    for (view in views) {
                        // Setting null drops the view's tag under this id.
                        view.setTag(tagger.clearTagId, null)
                    }
                }
            }
            else -> {
                val listeners = first as List<ConstraintListener>
                val tracker = second as ConstraintTracker
                for (listener in listeners) {
                    // The state is read afresh for each listener. A constrained state sends
                    // ConstraintsNotMet with the controller's reason code, otherwise
                    // ConstraintsMet.
                    val currentState = tracker.currentState
                    val controller = listener.controller
                    val constraintsState: ConstraintsState = if (controller.isConstrained(currentState)) {
                        ConstraintsNotMet(controller.reasonCode())
                    } else {
                        ConstraintsMet.INSTANCE
                    }
                    listener.callback.send(constraintsState)
                }
            }
        }
    }
}
