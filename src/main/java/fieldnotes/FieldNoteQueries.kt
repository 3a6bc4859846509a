package fieldnotes

import android.content.Context
import android.database.Cursor
import app.errors.LocusException
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.android.features.geocaching.fieldNotes.TrackableLog
import locus.api.android.objects.LocusVersion

/**
 * The newest field note (largest time) in the geocaching data provider, or null when there is
 * none. Images are not loaded. Used to carry the trackables of the last log over to a new one.
 *
 * @throws LocusException when the version is unknown or not an edition with the provider
 */
@Throws(LocusException::class)
fun queryLatestFieldNote(ctx: Context, version: LocusVersion?): FieldNote? {
    ctx.contentResolver.query(fieldNotesProviderUri(version, "fieldNotes"), null,
        null, null, "time DESC")?.use { c ->
        if (c.moveToFirst()) {
            return readFieldNote(c)
        }
    }
    return null
}

/**
 * Rows of the provider's "trackableLogs" table (tb_code, name, icon, action, as GeocacheDbHelper
 * creates it) as trackable logs: a = trackable code, b = name, c = icon address, f = log type;
 * Z = cache code and E0 = published (logged) where the cursor has those columns.
 * The cursor is read from its current position to the end and is not closed.
 */
fun cursorToTrackableLogs(cursor: Cursor): List<TrackableLog> {
    val logs = ArrayList<TrackableLog>()
    val iCode = cursor.getColumnIndexOrThrow("tb_code")
    val iName = cursor.getColumnIndexOrThrow("name")
    val iIcon = cursor.getColumnIndexOrThrow("icon")
    val iAction = cursor.getColumnIndexOrThrow("action")
    // cache code (Z) and published flag (E0), when the table has them
    val iCache = cursor.getColumnIndex("cache_code")
    val iLogged = cursor.getColumnIndex("logged")
    while (cursor.moveToNext()) {
        val log = TrackableLog()
        log.a = cursor.getString(iCode) ?: ""
        log.b = cursor.getString(iName) ?: ""
        log.c = cursor.getString(iIcon) ?: ""
        log.f = cursor.getInt(iAction)
        if (iCache >= 0) {
            log.Z = cursor.getString(iCache) ?: ""
        }
        if (iLogged >= 0) {
            log.E0 = cursor.getInt(iLogged) != 0
        }
        logs.add(log)
    }
    return logs
}
