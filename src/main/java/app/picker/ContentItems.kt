package app.picker

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logE

/**
 * Reads what a content provider tells about an item the user picked in a system picker.
 */
object ContentItems {

    /**
     * Name and MIME type of the item at [uri], as its provider reports them (a "file" URI: the
     * file name, the type from its extension). Returns null when the provider knows no name for
     * the item or cannot be queried.
     */
    @JvmStatic
    fun getItemMetadata2(context: Context, uri: Uri): ContentProviderItem? {
        return try {
            val resolver = context.contentResolver
            var name: String? = null
            if (uri.scheme == "file") {
                name = uri.lastPathSegment
            } else {
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0 && !cursor.isNull(index)) {
                            name = cursor.getString(index)
                        }
                    }
                }
            }
            val itemName = name
            if (itemName.isNullOrBlank()) {
                return null
            }
            val mimeType = resolver.getType(uri)
                ?: android.webkit.MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(itemName.substringAfterLast('.', "").lowercase())
                ?: "application/octet-stream"
            ContentProviderItem(uri, itemName, mimeType)
        } catch (e: Exception) {
            logE("getItemMetadata($uri)", LogCategory.CORE, e)
            null
        }
    }
}
