/*
 * Parsed upload form description: the action and enctype keys become url and contentType, and
 * fields nests the form values as UploadPhotoFields.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import com.squareup.moshi.Json

data class UploadMetadataResponse(
    @Json(name = "action")
    val url: String,
    val method: String,
    @Json(name = "enctype")
    val contentType: String,
    val fields: UploadPhotoFields
)
