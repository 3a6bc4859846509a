package o

import android.content.ContentValues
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
     * The trackable logs waiting for upload (see [getTrackablesToLog]) that are not yet marked as
     * published (E0, see [updateTrackableLog]); the name the field-note publisher calls.
     */
    @JvmStatic
    fun getTrackableLogs(): ArrayList<TrackableLog> =
        getTrackablesToLog().filterTo(ArrayList()) { !it.E0 }

    /**
     * Stores the published flag (E0, column "logged") of [log] in the stored log of its trackable
     * (its code) with its log type in the provider's "trackableLogs" table.
     *
     * @return true when a row was updated; false otherwise or when the provider can't be read
     */
    @JvmStatic
    fun updateTrackableLog(log: TrackableLog): Boolean {
        return try {
            val context = AppContextHolder.app
            val version = getLocusVersionByPackage(context, context.packageName)
            val values = ContentValues()
            values.put("logged", if (log.E0) 1 else 0)
            context.contentResolver.update(
                fieldNotesProviderUri(version, "trackableLogs"),
                values, "tb_code=? AND action=?", arrayOf(log.a, log.f.toString())
            ) > 0
        } catch (e: LocusException) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "updateTrackableLog(${log.a})", e)
            }
            false
        }
    }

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

    /**
     * Stores [logs] in the provider's "trackableLogs" table as not yet published: a log replaces
     * the stored one of the same trackable (code) in the same geocache (Z).
     *
     * @return true when all were stored; false when one could not be or the provider can't be read
     */
    @JvmStatic
    fun storeTrackableLogs(logs: List<TrackableLog>): Boolean {
        return try {
            val context = AppContextHolder.app
            val version = getLocusVersionByPackage(context, context.packageName)
            val uri = fieldNotesProviderUri(version, "trackableLogs")
            var stored = true
            for (log in logs) {
                context.contentResolver.delete(uri, "tb_code=? AND cache_code=?", arrayOf(log.a, log.Z))
                val values = ContentValues()
                values.put("tb_code", log.a)
                values.put("name", log.b)
                values.put("icon", log.c)
                values.put("cache_code", log.Z)
                values.put("action", log.f)
                values.put("time", System.currentTimeMillis())
                values.put("logged", 0)
                if (context.contentResolver.insert(uri, values) == null) {
                    stored = false
                }
            }
            stored
        } catch (e: LocusException) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "storeTrackableLogs(${logs.size})", e)
            }
            false
        }
    }
}
