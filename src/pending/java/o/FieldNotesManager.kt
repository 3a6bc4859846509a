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

    /**
     * The trackable logs waiting for upload (see [getTrackablesToLog]); the name the field-note
     * publisher calls.
     */
    @JvmStatic
    fun getTrackableLogs(): ArrayList<TrackableLog> = getTrackablesToLog()

    /**
     * Removes the stored log of [log]'s trackable (its code) with [log]'s log type from the
     * provider's "trackableLogs" table.
     *
     * @return true when a row was deleted; false otherwise or when the provider can't be read
     */
    @JvmStatic
    fun deleteTrackableLog(log: TrackableLog): Boolean {
        return try {
            val context = AppContextHolder.app
            val version = getLocusVersionByPackage(context, context.packageName)
            context.contentResolver.delete(
                fieldNotesProviderUri(version, "trackableLogs"),
                "tb_code=? AND action=?", arrayOf(log.a, log.f.toString())
            ) > 0
        } catch (e: LocusException) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "deleteTrackableLog(${log.a})", e)
            }
            false
        }
    }
}
