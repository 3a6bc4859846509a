/*
 * Supplies the bodies of background flows and producers that feed the UI: dashboard snapshots of
 * the task queue, guidance and event-bus signals, geocache logs, location images, a
 * periodic-update loop and a per-frame loop. Producer-based methods share one pattern: subscribe a
 * listener, push an initial value, then suspend in awaitClose and unsubscribe there when the
 * channel closes. Collector-based methods emit a single value and return, so they do not track
 * later changes. emitTaskActions turns the shared task queue into DashboardItemState lists and is
 * the initial push for runTaskUpdates.
 */
package app.media

import androidx.compose.runtime.withFrameNanos
import appstate.AppState
import clicks.ClickAction
import com.dradenia.android.library.geocaching.domain.model.GeocacheLogsRequest
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadStore
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import com.dradenia.locus.settings.Prefs
import app.locus.util2.LocusUtils
import dashboard.DashboardItemState
import app.draw.DispatchCallable
import errors.ErrorInfo
import events.ChannelEventSink
import events.EventBusSubscriber
import frames.FrameTick
import geocaching.GeocacheLogsSource
import app.guide.GuidanceEventForwarder
import app.guide.GuidanceFlows
import app.ui6.ResourceImage
import intents.isLocusDestroying
import intents.sendPeriodicUpdateIntent
import app.locus.action.e0_2
import app.locus.action.f0_2
import app.locus.action.w1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.form.CoroutineLaunchers
import locus.api.objects.extra.Location
import logging.logBuilderBoolean
import brisaria.Directories
import brisaria.BrisariaPrefs
import weltatra.android.locus.R
import notifications.NotificationPriority
import app.dispatch16.EventBus
import app.periodic.PeriodicUpdatesSystem
import app.context.AppContextHolder
import app.context.ResourceUtils
import startup.StartupJob
import app.tasks3.TaskQueue2
import tasks.TasksEventListener
import app.size.TaskState
import app.location.guidance.LocationTracker
import globalservice.worker.WorkerRegistry

class BackgroundJobUnbuiltCases {

    companion object {
        /**
         * Builds one DashboardItemState per TaskAction in the queue, skipping any other item type,
         * and offers the whole list to the channel in one send.
         */
        fun emitTaskActions(scope: ProducerScope<List<DashboardItemState>>) {
            // lazily create the shared task queue
            if (TaskQueue2.instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a queue.
                synchronized(TaskQueue2.lock) {
                    if (TaskQueue2.instance == null) {
                        TaskQueue2.instance = TaskQueue2()
                    }
                }
            }
            val queue = TaskQueue2.instance!!
            val tasks =
                queue.getTaskActions().filterIsInstance<TaskAction>()
                    .map { action ->
                        val title = action.title
                        // Status precedence is waiting text, then non-blank progress text while
                        // running, then a built error message for a failure with a result, then
                        // the result message or info. For example, a RUNNING task with blank
                        // progress text falls through to the result message or info. A
                        // FINISHED_FAILED task with a null result also ends up showing info.
                        val status = if (action.state == TaskState.WAITING) {
                            ResourceUtils.getStringRes(R.string.waiting)
                        } else if (action.state == TaskState.RUNNING && !action.progressText.isBlank()) {
                            action.progressText.toString()
                        } else {
                            val res = action.result
                            if (action.state == TaskState.FINISHED_FAILED && res != null) {
                                ErrorInfo.buildMessage(res).toString()
                            } else {
                                action.result?.message?.toString() ?: action.info
                            }
                        }
                        val icon = ResourceImage(action.iconRes)
                        val createdTime = action.createdTime
                        // Running tasks rank highest, invalid and failed finishes share HIGH, and
                        // successes rank lowest. Both this when and the next have no else branch,
                        // so a new TaskState value must be added to both before the code compiles.
                        val priority = when (action.state) {
                            TaskState.WAITING -> NotificationPriority.NORMAL
                            TaskState.RUNNING -> NotificationPriority.HIGHEST
                            TaskState.PAUSED -> NotificationPriority.LOW
                            TaskState.FINISHED_INVALID -> NotificationPriority.HIGH
                            TaskState.FINISHED_SUCCESS -> NotificationPriority.LOWEST
                            TaskState.FINISHED_FAILED -> NotificationPriority.HIGH
                        }
                        val taskStatus = when (action.state) {
                            TaskState.WAITING -> DispatchCallable.WAITING
                            TaskState.RUNNING -> DispatchCallable.RUNNING
                            TaskState.PAUSED -> DispatchCallable.PAUSED
                            TaskState.FINISHED_INVALID -> DispatchCallable.FINISHED_INVALID
                            TaskState.FINISHED_SUCCESS -> DispatchCallable.FINISHED_SUCCESS
                            TaskState.FINISHED_FAILED -> DispatchCallable.FINISHED_FAILED
                        }
                        val progressPct = action.progress
                        val source = action.action
                        // Only download-store actions are selectable. info is null when the action
                        // or its click handler is null.
                        val selectable = source is ActionDownloadStore
                        val info = source?.onClickAction?.let { ClickAction(19, it) }
                        DashboardItemState(
                            key = action.key,
                            title = title,
                            status = status,
                            icon = icon,
                            createdTime = createdTime,
                            priority = priority,
                            taskStatus = taskStatus,
                            progressPct = progressPct,
                            selectable = selectable,
                            info = info,
                            onPause = {
                                action.pause(context = null)
                                null
                            },
                            onCancel = {
                                action.cancel(context = null)
                                null
                            },
                            onRetry = {
                                queue.actionRetry(action)
                                null
                            },
                        )
                    }
            // trySend does not suspend, and its result is ignored. If the channel is closed or
            // cannot take the element, this snapshot is dropped.
            scope.trySend(tasks)
        }
    }


    suspend fun runMapLabels(collector: FlowCollector<List<Any>>) =
        collector.emit(emptyList())


    suspend fun runLocationTracking(collector: FlowCollector<LocationTracker>) =
        collector.emit(LocusUtils.getInstance().locationTracker)


    /**
     * A failure to add the listener is only logged. The producer still waits in awaitClose, and
     * removeGuiding is still called on close.
     */
    suspend fun runGuidanceListener(scope: ProducerScope<Boolean>) {
        val guidanceListener = GuidanceEventForwarder(scope)
        try {
            LocusUtils.getInstance().addListener(guidanceListener)
        } catch (e: Exception) {
            if (LogCategory.CORE.level.priority <= 6) {
                (Logger.logger ?: LoggerDefault).error(
                    Logger.buildTag(LogCategory.CORE, null),
                    "events, addGuidingListener", e
                )
            }
        }
        scope.awaitClose { LocusUtils.getInstance().removeGuiding(guidanceListener) }
    }

    suspend fun runGuidanceRecomputing(collector: FlowCollector<Boolean>) =
        collector.emit(GuidanceFlows.isRecomputing())

    suspend fun runTrackEmission(scope: ProducerScope<Unit>) {
        val subscriber = EventBusSubscriber(ChannelEventSink(scope))
        EventBus.getDefault().register(subscriber)
        // Sends one Unit straight away, so collectors get a first signal before any bus event
        // arrives.
        scope.trySend(Unit)
        scope.awaitClose { EventBus.getDefault().unregister(subscriber) }
    }

    suspend fun runInitialRefresh(collector: FlowCollector<e0_2>) {
        val initializeAction: w1_2? = null
        collector.emit(e0_2(initializeAction == w1_2.LAUNCH_INITIAL_REFRESH, f0_2.d))
    }

    /**
     * Loads logs for the same request as runGeocacheLogsSecondary. The two differ only in the
     * argument passed to GeocacheLogsSource.
     */
    suspend fun runGeocacheLogs(request: GeocacheLogsRequest) =
        GeocacheLogsSource(4).loadLogs(request)

    suspend fun runGeocacheLogsSecondary(request: GeocacheLogsRequest) =
        GeocacheLogsSource(2).loadLogs(request)

    /**
     * If the calling coroutine is cancelled during the 500 ms wait, delay throws and the startup
     * job is never launched into the scope.
     */
    suspend fun runDelayedStart(scope: CoroutineScope) {
        delay(500.toDuration(DurationUnit.MILLISECONDS))
        CoroutineLaunchers.launch(scope, StartupJob(2, 15, null))
    }

    /**
     * Returns an empty list when there is no location or the photos preference is off. Otherwise
     * the images are loaded on the IO dispatcher, keeping that work off the caller's thread.
     */
    suspend fun runNotifyDetails(location: Location?): List<*> {
        if (location == null || !BrisariaPrefs.brisariaShowPhotos.get()) {
            return emptyList<Any>()
        }
        val images = withContext(Dispatchers.IO) {
            Directories.loadBrisariaImages(location)
        }
        return images
    }


    /**
     * The bus subscription is made before the first snapshot is sent. The listener is unregistered
     * only when the producer channel closes.
     */
    suspend fun runTaskUpdates(scope: ProducerScope<List<DashboardItemState>>) {
        val listener = TasksEventListener(scope)
        EventBus.getDefault().register(listener)
        emitTaskActions(scope)
        scope.awaitClose { EventBus.getDefault().unregister(listener) }
    }

    /**
     * Each pass checks the worker and the scope, waits one second, then sends an update only when
     * every readiness condition holds. The loop ends by returning as soon as either check fails.
     */
    suspend fun runPeriodicUpdates(scope: CoroutineScope) {
        while (true) {
            // updates run only while the periodic updates worker is registered
            val started = synchronized(WorkerRegistry.lock) {
                WorkerRegistry.workers.firstOrNull {
                    it.id == ResourceUtils.getIntRes(R.integer.service_worker_periodic_updates)
                } != null
            }
            if (!started || !scope.isActive) {
                return
            }
            delay(1000.toDuration(DurationUnit.MILLISECONDS))
            if (AppState.isInitializedPrimary() && !isLocusDestroying()
                && Prefs.miscPeriodicUpdates.get() && LocusUtils.isCoreReady()
                && LocusUtils.getMapState().isReady()
            ) {
                // An exception from sending the update is logged and the loop continues, so one
                // failed send does not stop later ticks.
                try {
                    sendPeriodicUpdateIntent(
                        AppContextHolder.app(),
                        PeriodicUpdatesSystem.listener
                    )
                } catch (e: Exception) {
                    if (LogCategory.CORE.level.priority <= 6) {
                        (Logger.logger ?: LoggerDefault).error(
                            Logger.buildTag(LogCategory.CORE, null),
                            "sendUpdateContainer()", e
                        )
                    }
                }
            } else {
                // When not ready, a diagnostic line is built only if the category's log level
                // allows it. It records the app, the preference and the map state, but not the
                // core or destroy checks.
                if (LogCategory.CORE.level.priority <= 3) {
                    val logger = Logger.logger ?: LoggerDefault
                    val tag = Logger.buildTag(LogCategory.CORE, null)
                    val appValue = AppContextHolder.app()
                    val miscPeriodicUpdates = Prefs.miscPeriodicUpdates.get()
                    val isReady = LocusUtils.getMapState().isReady()
                    logBuilderBoolean(
                        StringBuilder("isReady(), service not ready, app:").append(appValue)
                            .append(", updates: ").append(miscPeriodicUpdates)
                            .append(", mapContent: "),
                        isReady, logger, tag, null
                    )
                }
            }
        }
    }


    /**
     * Loops on the given scope's active state, not the calling coroutine's. Each withFrameNanos
     * call suspends until the next frame.
     */
    suspend fun runServiceLoop(scope: CoroutineScope) {
        // wait for every frame while the scope is active
        while (scope.coroutineContext.isActive) {
            withFrameNanos(FrameTick(19))
        }
    }
}
