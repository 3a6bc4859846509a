/*
 * Copies a request's upload metadata into UploadPhotoFields field by field, renaming
 * photoContentType to contentType. No value is checked or changed.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.UploadPhotoRequest

fun UploadPhotoRequest.toData(): UploadPhotoFields {
    return UploadPhotoFields(
        key = uploadMetadata.key,
        successActionRedirect = uploadMetadata.successActionRedirect,
        policy = uploadMetadata.policy,
        signature = uploadMetadata.signature,
        awsAccessKeyId = uploadMetadata.awsAccessKeyId,
        contentType = uploadMetadata.photoContentType
    )
}
