package app.locus.background

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import dbsync.DbSync
import kotlin.coroutines.Continuation

/**
 * The background blocks that AppEventSubscriber launches (on the IO dispatcher) for push data
 * messages, built with a case number. Case 20 handles "cloud_data_changed": the user's data
 * changed in the cloud, so a database synchronization is requested (DbSync throttles the requests
 * and starts the sync only while automatic sync is active).
 *
 * The block runs at once when it is started with its scope and continuation (the same form as the
 * project's other built merged blocks, e.g. BackgroundTask's built cases).
 */
class BackgroundSuspendBlock(
    val data: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    val caseIndex: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            20 -> onCloudDataChanged()
            else -> throw IllegalStateException("BackgroundSuspendBlock: case $caseIndex not written")
        }
        return Unit
    }

    private fun onCloudDataChanged() {
        if (LogCategory.CORE.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(LogCategory.CORE, null),
                "onCloudDataChanged($data), request sync", null
            )
        }
        DbSync.requestSync()
    }
}
