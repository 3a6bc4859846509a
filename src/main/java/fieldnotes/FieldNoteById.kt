package fieldnotes

import app.camera8.getLocusVersionByPackage
import app.context.AppContextHolder
import app.errors.LocusException
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage

/**
 * Loads one stored field note by its id from the geocaching data provider (table "fieldNotes",
 * read by [readFieldNote]), with the list of its images (table
 * "fieldNoteImages": id, id of the note and caption). The image data itself is not loaded
 * ([FieldNoteImage.e] stays null): whoever needs the bytes reads them with [getFieldNoteImage],
 * as the field-note publisher does before an upload.
 *
 * @return the note, or null when no row has that id or the provider can't be read
 */
fun getFieldNote(fieldNoteId: Long): FieldNote? {
    val context = AppContextHolder.context
    val version = getLocusVersionByPackage(context, context.packageName)
    try {
        val note = context.contentResolver.query(fieldNotesProviderUri(version, "fieldNotes"), null,
            "_id=?", arrayOf(fieldNoteId.toString()), null)?.use { cursor ->
            if (!cursor.moveToFirst()) {
                return null
            }
            readFieldNote(cursor)
        } ?: return null

        // images of the note, in the order they were stored
        context.contentResolver.query(fieldNotesProviderUri(version, "fieldNoteImages"),
            arrayOf("_id", "field_note_id", "caption"), "field_note_id=?",
            arrayOf(note.a.toString()), "_id ASC")?.use { cursor ->
            while (cursor.moveToNext()) {
                note.Z.add(FieldNoteImage().apply {
                    a = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                    b = cursor.getLong(cursor.getColumnIndexOrThrow("field_note_id"))
                    c = cursor.getString(cursor.getColumnIndexOrThrow("caption")) ?: ""
                })
            }
        }
        return note
    } catch (e: LocusException) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "getFieldNote($fieldNoteId)", e)
        }
        return null
    }
}
