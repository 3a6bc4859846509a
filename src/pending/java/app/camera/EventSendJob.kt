/*
 * Sends data-collector events, either as one batch upload or by draining the shared pending queue.
 * Variant 0 maps the given entries into an EventBatch and uploads it. Every other variant flushes
 * the queue under EventQueue.sendMutex, so only one flush runs at a time. The flush takes and
 * clears the queue under its own lock, sends the distinct events, and on error puts every taken
 * event back.
 */
package app.camera

import app.batch.BatchConfig
import app.camera7.EventEntry
import app.collector.EventSender
import app.datacollector.EventQueue
import app.events.EventBatch
import app.events.EventMapper
import app.network.NetworkSnapshots
import app.remote.RemoteEventSender
import app.resource.BackupError
import app.resource.BackupSuccess
import app.upload.EventUploader
import com.dradenia.android.library.dataCollector.domain.model.DcEvent
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope

class EventSendJob(
    private val variant: Int,
    private val events: List<EventEntry>? = null
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (variant) {
            0 -> runVariant0()
            else -> runVariant1()
        }
    }

    /**
     * Needs events to be non-null; a job built with the default null throws here. Each entry goes
     * through toData and EventMapper.map.
     */
    private suspend fun runVariant0(): Any? {
        return EventUploader.upload(
            EventBatch(ArrayList(events!!.map { EventMapper.map(it.toData()) }), false, BatchConfig.create())
        )
    }

    private suspend fun runVariant1(): Any? {
        // tryLock does not suspend, so a second caller returns Unit at once with the queue
        // untouched. The early return sits before try, so the finally never unlocks a mutex this
        // call did not take.
        if (!EventQueue.sendMutex.tryLock()) {
            val category = LogCategory.GENERAL
            if (category.level.priority <= 3) {
                (Logger.logger ?: LoggerDefault)
                    .debug(Logger.createTag(category, null), "sendAllEvents(), currently sending", null)
            }
            return Unit
        }
        return try {
            // This reset comes before the offline check, so it runs even when nothing is sent.
            EventQueue.resetSchedule()
            val hasInternet = NetworkSnapshots.isOnline()
            if (!hasInternet) {
                val category = LogCategory.GENERAL
                if (category.level.priority <= 3) {
                    (Logger.logger ?: LoggerDefault)
                        .debug(Logger.createTag(category, null), "sendAllEvents(), offline", null)
                }
                return Unit
            }

            // get events which needs to be published
            val remainingEvents: List<DcEvent> = run {
                val remainingEvents: MutableList<DcEvent> = EventQueue.pendingEvents
                synchronized(remainingEvents) {
                    if (remainingEvents.isEmpty()) {
                        // This return leaves invoke from inside run and synchronized; the finally
                        // block still unlocks.
                        return Unit
                    }
                    val remainingEvents2 = remainingEvents.toList()
                    remainingEvents.clear()
                    remainingEvents2
                }
            }
            // get distinct events which needs to be published
            val events = remainingEvents
                .distinctBy { it.data.values.joinToString() }
                .toTypedArray()
            val sender: EventSender = RemoteEventSender(1)
            val res = sender.sendEvents(*events)

            return when (res) {
                is BackupSuccess -> {
                    val category = LogCategory.GENERAL
                    if (category.level.priority <= 3) {
                        (Logger.logger ?: LoggerDefault)
                            .debug(
                                Logger.createTag(category, null),
                                "sendAllEvents(), successfully sent ${remainingEvents.size} events",
                                null
                            )
                    }
                    EventQueue.resetSchedule()
                    Unit
                }
                is BackupError -> {
                    val category = LogCategory.GENERAL
                    if (category.level.priority <= 6) {
                        (Logger.logger ?: LoggerDefault)
                            .error(Logger.createTag(category, null), "sendAllEvents(), result: ${res.error}", null)
                    }
                    // return unsent events back to the queue
                    synchronized(EventQueue.pendingEvents) {
                        // This adds back remainingEvents, not the deduplicated array, so
                        // duplicates return too, after any events queued meanwhile.
                        EventQueue.pendingEvents.addAll(remainingEvents)
                    }
                    Unit
                }
            }
        } finally {
            // release
            EventQueue.sendMutex.unlock()
        }
    }
}
