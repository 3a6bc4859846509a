/*
 * Parsed response pairing an upload flag with a message; having no @Json renames, the property
 * names are the JSON keys.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

data class UploadCheckResponse(
    val upload: Boolean,
    val message: String
)
