package dbsync

import app.sync2.SyncPhase
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType

/**
 * Collects reports of one database sync run (SyncRunner): how long each phase of the run took
 * ([notifyState]) and, for each tracked step of an entity type, how many items it handled and how
 * long it took ([track]). [finish] closes the run and writes the collected reports to the log.
 */
class ProgressTracker {

    /** One report line: what was done, with how many items, and how long it took. */
    data class Report(val name: String, val items: Int, val durationMs: Long)

    private val reports = ArrayList<Report>()

    private var currentPhase: SyncPhase? = null

    private var phaseStart = 0L

    private val runStart = System.currentTimeMillis()

    /** Reports collected so far, in the order in which their work ended. */
    @Synchronized
    fun getReports(): List<Report> = ArrayList(reports)

    /** The run entered [state]: the previous phase ends here. */
    @Synchronized
    fun notifyState(state: SyncPhase) {
        val now = System.currentTimeMillis()
        closePhase(now)
        currentPhase = state
        phaseStart = now
    }

    /**
     * Runs [action], a step [operation] of [mode] on [count] items of [type], and reports its
     * duration; returns the action's result.
     */
    fun <T> track(type: EntityType, mode: Any, operation: Any, count: Int, action: () -> T): T {
        val start = System.currentTimeMillis()
        try {
            return action()
        } finally {
            add(Report("$type $mode $operation", count, System.currentTimeMillis() - start))
        }
    }

    /** The run ended, with [success] or not: the last phase ends and the reports are logged. */
    fun finish(success: Boolean) {
        val now = System.currentTimeMillis()
        val lines = synchronized(this) {
            closePhase(now)
            currentPhase = null
            ArrayList(reports)
        }
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            val text = StringBuilder("sync finished, success: ").append(success)
                .append(", duration: ").append(now - runStart).append(" ms")
            for (report in lines) {
                text.append("\n  ").append(report.name)
                if (report.items >= 0) {
                    text.append(", items: ").append(report.items)
                }
                text.append(", ").append(report.durationMs).append(" ms")
            }
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), text.toString(), null)
        }
    }

    @Synchronized
    private fun add(report: Report) {
        reports.add(report)
    }

    private fun closePhase(now: Long) {
        currentPhase?.let { reports.add(Report(it.name, -1, now - phaseStart)) }
    }
}
