package o

import app.camera8.getLocusVersionByPackage
import app.context.AppContextHolder
import app.errors.LocusException
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import fieldnotes.cursorToTrackableLogs
import fieldnotes.fieldNotesProviderUri
import locus.api.android.features.geocaching.fieldNotes.TrackableLog

/**
 * Access to the field notes (draft logs) stored in this app's geocaching data provider.
 */
object FieldNotesManager {

    /**
     * All trackable logs stored in the provider's "trackableLogs" table, of every cache, that
     * still wait for upload. An unknown app version or a failed read gives an empty list.
     */
    @JvmStatic
    fun getTrackablesToLog(): ArrayList<TrackableLog> {
        val logs = ArrayList<TrackableLog>()
        try {
            val context = AppContextHolder.app
            val version = getLocusVersionByPackage(context, context.packageName)
            context.contentResolver.query(
                fieldNotesProviderUri(version, "trackableLogs"),
                null, null, null, null
            )?.use { cursor ->
                logs.addAll(cursorToTrackableLogs(cursor))
            }
        } catch (e: LocusException) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "getTrackablesToLog()", e)
            }
            // Nothing partial is returned after a failure.
            logs.clear()
        }
        return logs
    }
}
