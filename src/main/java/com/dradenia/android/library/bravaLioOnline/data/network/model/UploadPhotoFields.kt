/*
 * Describes the signed form fields for an S3-style POST upload. Moshi reads them from JSON under
 * the constant names, and addPartsTo writes them back as form parts, so both sides use the same
 * keys.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.squareup.moshi.Json
import okhttp3.MultipartBody

data class UploadPhotoFields(
    @Json(name = KEY) val key: String,
    @Json(name = SUCCESS_ACTION_REDIRECT) val successActionRedirect: String,
    @Json(name = POLICY) val policy: String,
    @Json(name = SIGNATURE) val signature: String,
    @Json(name = AWS_ACCESS_KEY_ID) val awsAccessKeyId: String,
    @Json(name = CONTENT_TYPE) val contentType: String,
) {

    /**
     * Each constant is both the JSON key and the multipart part name, so editing one changes both.
     * Their mixed casing is kept exactly.
     */
    companion object {
        private const val KEY = "key"
        private const val SUCCESS_ACTION_REDIRECT = "success_action_redirect"
        private const val POLICY = "Policy"
        private const val SIGNATURE = "Signature"
        private const val AWS_ACCESS_KEY_ID = "AWSAccessKeyId"
        private const val CONTENT_TYPE = "Content-Type"
    }

    /**
     * Adds the six fields as plain text parts, always in this fixed order. Any other parts, such
     * as the file, are left for the caller to add.
     */
    fun addPartsTo(builder: MultipartBody.Builder) {
        builder.addFormDataPart(KEY, key)
        builder.addFormDataPart(SUCCESS_ACTION_REDIRECT, successActionRedirect)
        builder.addFormDataPart(POLICY, policy)
        builder.addFormDataPart(SIGNATURE, signature)
        builder.addFormDataPart(AWS_ACCESS_KEY_ID, awsAccessKeyId)
        builder.addFormDataPart(CONTENT_TYPE, contentType)
    }
}
