package logs

import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import locus.api.android.features.geocaching.fieldNotes.TrackableLog
import o.FieldNotesManager
import kotlin.coroutines.Continuation

/**
 * Work on the stored geocaching logs that runs in the background (BackgroundScope); [kind] selects
 * which. [completion] is the continuation slot of the merged suspend lambda and is not used.
 */
class StoreLogsTask(
    private val values: ArrayList<*>,
    private val fragment: LogsManagerFragment,
    private val completion: Continuation<*>?,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            22 -> deleteTrackableLogs()
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /**
     * The logs manager's "Delete logs" confirmation: removes each stored trackable log of [values],
     * then the fragment shows the trackables left to log.
     */
    private fun deleteTrackableLogs() {
        for (log in values) {
            if (log is TrackableLog) {
                FieldNotesManager.deleteTrackableLog(log)
            }
        }
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            if (fragment.isAdded) {
                fragment.updateTrackablesView()
            }
        }
    }
}
