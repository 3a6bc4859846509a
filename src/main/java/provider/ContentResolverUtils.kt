package provider

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns

/**
 * Reads of a content provider's entries: the openable metadata of a content Uri and single
 * cursor columns by name.
 */
object ContentResolverUtils {

    /** Display name ("" when the provider has none), size and MIME type of a content entry. */
    data class Metadata(
        val displayName: String,
        val size: Long,
        val mimeType: String?,
    )

    /**
     * Metadata of [uri] (OpenableColumns display name and size, the resolver's MIME type), or
     * null when the provider returns no row or the query fails.
     */
    @JvmStatic
    fun getMetadata(context: Context, uri: Uri): Metadata? {
        val resolver = context.contentResolver
        return try {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
                ?.use { cursor ->
                    if (!cursor.moveToFirst()) {
                        return null
                    }
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    Metadata(
                        displayName = getString(cursor, OpenableColumns.DISPLAY_NAME) ?: "",
                        size = if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) cursor.getLong(sizeIndex) else -1L,
                        mimeType = resolver.getType(uri),
                    )
                }
        } catch (e: Exception) {
            null
        }
    }

    /** Text of the column [name] in the cursor's current row, null when the column is absent or null. */
    @JvmStatic
    fun getString(cursor: Cursor, name: String): String? {
        val index = cursor.getColumnIndex(name)
        if (index < 0 || cursor.isNull(index)) {
            return null
        }
        return cursor.getString(index)
    }
}
