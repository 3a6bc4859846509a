package app.tasks4

import app.action5.StatusListener
import com.dradenia.locus.features.tasksQueue.actions.AAction

/**
 * Progress of one item of a queued action (a Locus action of a group, a download): the item
 * reports 0-100 and this maps it into the item's share of the action, [start] plus [span] scaled,
 * and passes it with its text to the [task]'s progress. The item goes on while the action is not
 * paused.
 */
class MapManagerViewModel(
    @JvmField val start: Int,
    @JvmField val span: Double,
    @JvmField val task: AAction,
) : StatusListener {

    /** Progress of the item, 0 to 100, with the text to show. */
    fun onProgress(progress: Int, text: String?) {
        val itemProgress = progress.coerceIn(0, 100)
        task.onProgressChanged(text ?: "", start + (itemProgress * span / 100.0).toInt())
    }

    override fun onStatus(code: Int, message: String?) {
        onProgress(code, message)
    }

    override fun isActive(): Boolean {
        return !task.paused
    }

    override fun toString(): String = "MapManagerViewModel(start=$start, span=$span, task=$task)"
}
