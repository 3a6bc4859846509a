package app.paths

import android.net.Uri
import app.saf.toDocumentFile
import java.io.File
import java.net.URI

/**
 * Whether this location (a file path, a "file://" URI or a document tree "content://" URI) names
 * something that exists and can be opened: a file path must exist, a document URI must resolve
 * to an existing document.
 */
fun String?.isValidLocation(): Boolean {
    if (this.isNullOrBlank()) {
        return false
    }
    return try {
        when {
            startsWith("content://") -> Uri.parse(this).toDocumentFile()?.exists() == true
            startsWith("file://") -> File(URI(this).path).exists()
            else -> File(this).exists()
        }
    } catch (e: Exception) {
        // a malformed URI names no location
        false
    }
}
