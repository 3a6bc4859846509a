package fieldnotes

import app.camera8.getLocusVersionByPackage
import app.context.AppContextHolder
import app.errors.LocusException
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.android.features.geocaching.fieldNotes.FieldNote

/**
 * Deletes one stored field note (by its id, [FieldNote.a]) from the geocaching data provider,
 * together with its images (rows of "fieldNoteImages" with its field_note_id): [insertFieldNote]
 * stores the images with the note, and the tables don't delete them on their own (the same steps
 * as the inlined delete of MultiActionHandler's case 5).
 *
 * @return true when exactly one note row was deleted; false otherwise or when the provider can't
 * be read
 */
fun deleteFieldNote(note: FieldNote): Boolean {
    val context = AppContextHolder.context
    val version = getLocusVersionByPackage(context, context.packageName)
    val id = arrayOf(note.a.toString())
    try {
        val deleted = context.contentResolver.delete(fieldNotesProviderUri(version, "fieldNotes"),
            "_id=?", id)
        // the images go whatever the note's count was; only the note decides success
        context.contentResolver.delete(fieldNotesProviderUri(version, "fieldNoteImages"),
            "field_note_id=?", id)
        return deleted == 1
    } catch (e: LocusException) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "deleteFieldNote(${note.a})", e)
        }
        return false
    }
}
