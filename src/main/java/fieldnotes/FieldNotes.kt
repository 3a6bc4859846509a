package fieldnotes

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.errors.LocusException
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage
import locus.api.android.objects.LocusVersion

/**
 * Field notes (draft logs) in the geocaching data provider of this app: table "fieldNotes"
 * (_id, cache_code, cache_name, type, time, note, favorite, logged) and "fieldNoteImages"
 * (_id, field_note_id, caption, data), as GeocacheDbHelper creates them. The authority is the one
 * of the installed edition, the same that [getFieldNoteImage] reads.
 */

/**
 * Uri of one provider table for the given app version.
 *
 * @throws LocusException when the version is unknown or not an edition with the provider
 */
@Throws(LocusException::class)
fun fieldNotesProviderUri(version: LocusVersion?, table: String): Uri {
    val edition = when {
        version == null -> null
        version.a() -> "free"
        version.b() -> "pro"
        version.e() -> "gis"
        else -> null
    } ?: throw LocusException("no geocaching data provider for version $version")
    return Uri.parse("content://weltatra.android.locus.$edition.GeocachingDataProvider/$table")
}

/**
 * Row values of a field note (all columns except _id).
 */
fun fieldNoteToValues(note: FieldNote): ContentValues {
    val values = ContentValues()
    values.put("cache_code", note.b)
    values.put("cache_name", note.c)
    values.put("type", note.d)
    values.put("time", note.e)
    values.put("note", note.f)
    values.put("favorite", if (note.X) 1 else 0)
    values.put("logged", if (note.Y) 1 else 0)
    return values
}

/**
 * Row values of a field-note image. The image bytes are put only with [withData], so an update
 * without them keeps the stored image.
 */
fun imageToValues(image: FieldNoteImage, withData: Boolean): ContentValues {
    val values = ContentValues()
    values.put("field_note_id", image.b)
    values.put("caption", image.c)
    if (withData) {
        values.put("data", image.e)
    }
    return values
}

/**
 * Inserts a new field note, sets its new row id into [FieldNote.a] and stores its images.
 *
 * @return false when the provider refused the row
 */
@Throws(LocusException::class)
fun insertFieldNote(ctx: Context, version: LocusVersion?, note: FieldNote): Boolean {
    val uri = ctx.contentResolver.insert(fieldNotesProviderUri(version, "fieldNotes"),
        fieldNoteToValues(note)) ?: return false
    // the provider returns the table uri with the new row id appended
    note.a = ContentUris.parseId(uri)
    saveFieldNoteImages(ctx, version, note)
    return true
}

/**
 * Stores the images attached to the note ([FieldNote.Z]): each one gets the note's id, an image
 * with a row id is updated, a new one is inserted and gets its row id.
 */
@Throws(LocusException::class)
fun saveFieldNoteImages(ctx: Context, version: LocusVersion?, note: FieldNote) {
    val imagesUri = fieldNotesProviderUri(version, "fieldNoteImages")
    for (image in note.Z) {
        image.b = note.a
        if (image.a >= 0L) {
            updateFieldNoteImage(ctx, version, image)
        } else {
            ctx.contentResolver.insert(imagesUri, imageToValues(image, true))?.let {
                image.a = ContentUris.parseId(it)
            }
        }
    }
}

/**
 * Updates a stored field-note image (by its row id). Its bytes are written only when loaded.
 *
 * @return true when one row changed
 */
@Throws(LocusException::class)
fun updateFieldNoteImage(ctx: Context, version: LocusVersion?, image: FieldNoteImage): Boolean {
    return ctx.contentResolver.update(fieldNotesProviderUri(version, "fieldNoteImages"),
        imageToValues(image, image.e != null), "_id=?", arrayOf(image.a.toString())) == 1
}

/**
 * Field notes of one geocache (all notes for a null code), oldest first. Images are not loaded.
 */
@Throws(LocusException::class)
fun queryFieldNotes(ctx: Context, version: LocusVersion?, cacheCode: String?): ArrayList<FieldNote> {
    val notes = ArrayList<FieldNote>()
    val selection = if (cacheCode != null) "cache_code=?" else null
    val args = if (cacheCode != null) arrayOf(cacheCode) else null
    ctx.contentResolver.query(fieldNotesProviderUri(version, "fieldNotes"), null,
        selection, args, "time ASC")?.use { c ->
        while (c.moveToNext()) {
            notes.add(readFieldNote(c))
        }
    }
    return notes
}

/**
 * The field note of the cursor's current "fieldNotes" row (images not loaded).
 */
fun readFieldNote(c: Cursor): FieldNote {
    val note = FieldNote()
    note.a = c.getLong(c.getColumnIndexOrThrow("_id"))
    note.b = c.getString(c.getColumnIndexOrThrow("cache_code")) ?: ""
    note.c = c.getString(c.getColumnIndexOrThrow("cache_name")) ?: ""
    note.d = c.getInt(c.getColumnIndexOrThrow("type"))
    note.e = c.getLong(c.getColumnIndexOrThrow("time"))
    note.f = c.getString(c.getColumnIndexOrThrow("note")) ?: ""
    note.X = c.getInt(c.getColumnIndexOrThrow("favorite")) != 0
    note.Y = c.getInt(c.getColumnIndexOrThrow("logged")) != 0
    return note
}
