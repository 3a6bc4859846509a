/*
 * Describes an upload by id, MD5 checksum, length, and a caption with its language.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

data class UploadMetadataBody(
    val id: Long,
    val md5: String,
    val length: Int,
    val caption: String,
    val captionLanguage: String,
)
