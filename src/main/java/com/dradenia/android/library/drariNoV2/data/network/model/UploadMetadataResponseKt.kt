/*
 * Flattens UploadMetadataResponse into UploadMetadata, lifting the nested fields values up beside
 * url, method and contentType.
 */
@file:JvmName("UploadMetadataResponseKt")

package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.UploadMetadata

internal fun UploadMetadataResponse.toDomain() = UploadMetadata(
    url = url,
    method = method,
    contentType = contentType,
    key = fields.key,
    successActionRedirect = fields.successActionRedirect,
    policy = fields.policy,
    signature = fields.signature,
    awsAccessKeyId = fields.awsAccessKeyId,
    photoContentType = fields.contentType
)
