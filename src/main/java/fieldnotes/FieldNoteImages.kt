package fieldnotes

import android.content.ContentUris
import android.net.Uri
import android.util.Log
import app.camera8.getLocusVersionByPackage
import app.context.AppContextHolder
import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage

private const val TAG = "FieldNoteImages"

/**
 * Loads one stored field-note image by its id from the geocaching data provider's
 * "fieldNoteImages" table (row _id, field_note_id, caption, data): [FieldNoteImage.a] id,
 * [FieldNoteImage.b] id of its field note, [FieldNoteImage.c] caption, [FieldNoteImage.e] the
 * JPEG bytes. The provider is this app's own; its authority is the one LocusUriProvider registers
 * for the installed edition ("weltatra.android.locus.free|pro|gis.GeocachingDataProvider").
 *
 * @return the image, or null when no row has that id or the provider can't be read
 */
fun getFieldNoteImage(imageId: Long): FieldNoteImage? {
    val context = AppContextHolder.context
    val version = getLocusVersionByPackage(context, context.packageName)
    val edition = when {
        version == null -> null
        version.a() -> "free"
        version.b() -> "pro"
        version.e() -> "gis"
        else -> null
    }
    // Without a known edition the provider registers no authority, so nothing can be read.
    if (edition == null) {
        Log.w(TAG, "getFieldNoteImage($imageId), unknown edition: $version")
        return null
    }
    val uri = ContentUris.withAppendedId(
        Uri.parse("content://weltatra.android.locus.$edition.GeocachingDataProvider/fieldNoteImages"),
        imageId
    )
    try {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) {
                return null
            }
            val image = FieldNoteImage()
            image.a = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            image.b = cursor.getLong(cursor.getColumnIndexOrThrow("field_note_id"))
            image.c = cursor.getString(cursor.getColumnIndexOrThrow("caption")) ?: ""
            val dataIndex = cursor.getColumnIndexOrThrow("data")
            image.e = if (cursor.isNull(dataIndex)) null else cursor.getBlob(dataIndex)
            return image
        }
    } catch (e: Exception) {
        Log.e(TAG, "getFieldNoteImage($imageId)", e)
    }
    return null
}
