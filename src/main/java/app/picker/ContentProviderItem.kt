package app.picker

import android.net.Uri

/**
 * Represents item provided by [android.content.ContentProvider], selected by user
 * in system "picker" application.
 */
data class ContentProviderItem(
    val uri: Uri,
    val name: String,
    val mimeType: String
)
