package sync

import app.sync2.Running
import app.sync2.SyncOperation
import app.sync2.SyncOperationType
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import dbsync.SyncSupport

/**
 * Progress of one sync run: how many of the plan's [total] operations are [done], and which
 * operation is being worked on. While a run is shown (SyncSupport.scope holds [Running]), each
 * change is published there.
 */
class SyncPlan(
    /**
     * True for a run whose progress is not shown (a run that only computes the plan): the counts
     * are kept, but nothing is published.
     */
    @JvmField val finished: Boolean
) {

    /** Operations done so far. */
    var done = 0

    /** Operations of the plan being executed. */
    var total = 0

    /**
     * The next group of operations starts: [syncMode] on entities of [type].
     */
    fun startPhase(type: EntityType, syncMode: SyncOperationType) {
        publish { it.copy(operation = SyncOperation(type, syncMode), itemsDone = done, itemsTotal = total) }
    }

    /**
     * [count] more operations are done.
     */
    fun addProcessed(count: Int) {
        done += count
        publish { it.copy(itemsDone = done, itemsTotal = total) }
    }

    private inline fun publish(update: (Running) -> Running) {
        if (finished) {
            return
        }
        val current = SyncSupport.scope.value as? Running ?: return
        SyncSupport.scope.value = update(current)
    }
}
