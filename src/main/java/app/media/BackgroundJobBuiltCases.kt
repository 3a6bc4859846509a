package app.media

import android.content.pm.ResolveInfo
import app.camera8.isAppDestroying as isLocusDestroying
import app.camera8.sendPeriodicUpdateIntent
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.guide.GuidanceEventForwarder
import app.guide.GuidanceFlows
import app.loaders.TasksFlowBlock
import app.locus.util2.LocusUtils
import app.map.util.GeoHelper
import app.periodic.PeriodicUpdatesSystem
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.tasksQueue.tasks.Task
import com.dradenia.locus.settings.Prefs
import globalservice.worker.WorkerRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import logging.LogHelper.debugWithValue
import weltatra.android.locus.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The blocks of the first commit's BackgroundJob (BackgroundJob.kt, kept there as
 * BackgroundJobUnbuiltCases) that a caller builds: the compiled suspend-lambda form
 * `new BackgroundJob(2, kind, null)` of the Java callers, kinds 2 (GuidanceFlows), 3
 * (QuickActionViewModel), 10 (StoreUpdatesViewModel) and 11 (PeriodicUpdatesSystem).
 */
class BackgroundJob() : Function2<Any?, Any?, Any?> {

    /** Which block below this instance runs; -1 for a plain instance. */
    private var kind = -1

    /**
     * The compiled suspend-lambda form: [kind] numbers the run* blocks in their order in the first
     * commit's class (runMapLabels 0 .. runServiceLoop 12); 10 is the task queue's tasks as
     * [TasksFlowBlock] emits them. [arity] and [completion] are the lambda's own and unused here.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(arity: Int, kind: Int, completion: Continuation<*>?) : this() {
        this.kind = kind
    }

    /**
     * Runs the block of [kind] on [receiver] (its scope or collector) with [continuation], the JVM
     * form of invoking a suspend block: returns its result or COROUTINE_SUSPENDED.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, continuation: Any?): Any? {
        val block: suspend () -> Any? = when (kind) {
            2 -> { { runGuidanceListener(receiver as ProducerScope<Boolean>) } }
            3 -> { { runGuidanceRecomputing(receiver as FlowCollector<Boolean>) } }
            // the queue's tasks, as the same (2, 10) block that NotificationViewModel hands to flow()
            10 -> { { TasksFlowBlock(2, 10, null).invoke(receiver as? FlowCollector<List<Task>>
                ?: FlowCollector { (receiver as ProducerScope<Any?>).send(it) }) } }
            11 -> { { runPeriodicUpdates(receiver as CoroutineScope) } }
            else -> throw IllegalStateException("BackgroundJob: no block of kind $kind")
        }
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
    }

    suspend fun runGuidanceListener(scope: ProducerScope<Boolean>) {
        val guidanceListener = GuidanceEventForwarder(scope)
        try {
            // A failure to register is only logged. The producer still waits below, so the flow
            // stays open without guidance events.
            LocusUtils.getInstance().addListener(guidanceListener)
        } catch (e: Exception) {
            if (LogCategory.CORE.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(
                    Logger.buildTag(LogCategory.CORE, null),
                    "events, addGuidingListener", e
                )
            }
        }
        // This keeps the producer alive until the collector cancels, and then removes the
        // listener. The removal also runs when the add above threw.
        scope.awaitClose { LocusUtils.getInstance().removeGuiding(guidanceListener) }
    }

    suspend fun runGuidanceRecomputing(collector: FlowCollector<Boolean>) =
        collector.emit(GuidanceFlows.isRecomputing())

    suspend fun runPeriodicUpdates(scope: CoroutineScope) {
        // The loop ends when the periodic updates worker is no longer registered or the scope is
        // inactive. Cancellation during the delay also ends it, because delay is cancellable.
        while (true) {
            // updates run only while the periodic updates worker is registered
            val started = WorkerRegistry.getWorkers().firstOrNull {
                it.workId == ResourceUtils.getIntRes(R.integer.service_worker_periodic_updates)
            } != null
            // The check runs before each one-second wait, so after the worker is removed at most
            // one more update can be sent.
            if (!started || !scope.isActive) {
                return
            }
            delay(1000.toDuration(DurationUnit.MILLISECONDS))
            // An update is sent only when all of these hold: the core's map content exists (it is
            // not created from here) and is initialized. Otherwise this round is skipped and the
            // loop tries again after the next delay.
            if (GeoHelper.isInitializedPrimary() && !isLocusDestroying()
                && Prefs.miscPeriodicUpdates.get() && LocusUtils.isMapStateInitialized()
                && LocusUtils.getMapState().isInitialized()
            ) {
                // A failing send is logged, and the loop keeps running.
                try {
                    @Suppress("UNCHECKED_CAST")
                    sendPeriodicUpdateIntent(
                        AppContextHolder.app,
                        PeriodicUpdatesSystem.listeners as ArrayList<ResolveInfo>
                    )
                } catch (e: Exception) {
                    if (LogCategory.CORE.minPriority.value <= 6) {
                        (Logger.instance ?: LoggerDefault).error(
                            Logger.buildTag(LogCategory.CORE, null),
                            "sendUpdateContainer()", e
                        )
                    }
                }
            } else {
                // The diagnostic message and the preference and map reads are done only when CORE
                // logging is at priority 3 or below.
                if (LogCategory.CORE.minPriority.value <= 3) {
                    val logger = Logger.instance ?: LoggerDefault
                    val tag = Logger.buildTag(LogCategory.CORE, null)
                    val appValue = AppContextHolder.app
                    val miscPeriodicUpdates = Prefs.miscPeriodicUpdates.get()
                    val isReady = LocusUtils.isMapStateInitialized() &&
                        LocusUtils.getMapState().isInitialized()
                    debugWithValue(
                        StringBuilder("isReady(), service not ready, app:").append(appValue)
                            .append(", updates: ").append(miscPeriodicUpdates)
                            .append(", mapContent: "),
                        isReady, logger, tag, null
                    )
                }
            }
        }
    }
}
