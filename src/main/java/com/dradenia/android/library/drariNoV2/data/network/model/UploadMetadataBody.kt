/*
 * Request body carrying upload metadata; with no @Json annotations, each property name is its JSON
 * key.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

data class UploadMetadataBody (
    val id: Long,
    val md5: String,
    val length: Int,
    val caption: String,
    val captionLanguage: String
)
