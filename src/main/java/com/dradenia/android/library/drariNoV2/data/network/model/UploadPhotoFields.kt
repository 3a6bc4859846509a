/*
 * Holds the signed form fields for a photo upload, read from JSON and written as multipart parts
 * under the same names. addPartsTo only appends text parts, so it adds no file part itself.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import okhttp3.MultipartBody
import com.squareup.moshi.Json

data class UploadPhotoFields(
    @Json(name = KEY)
    val key: String,
    @Json(name = SUCCESS_ACTION_REDIRECT)
    val successActionRedirect: String,
    @Json(name = POLICY)
    val policy: String,
    @Json(name = SIGNATURE)
    val signature: String,
    @Json(name = AWS_ACCESS_KEY_ID)
    val awsAccessKeyId: String,
    @Json(name = CONTENT_TYPE)
    val contentType: String
) {
    /**
     * Appends all six fields as text form parts in declaration order. It leaves the multipart type
     * and any file part to the caller.
     */
    fun addPartsTo(builder: MultipartBody.Builder) {
        builder.addFormDataPart(KEY, key)
        builder.addFormDataPart(SUCCESS_ACTION_REDIRECT, successActionRedirect)
        builder.addFormDataPart(POLICY, policy)
        builder.addFormDataPart(SIGNATURE, signature)
        builder.addFormDataPart(AWS_ACCESS_KEY_ID, awsAccessKeyId)
        builder.addFormDataPart(CONTENT_TYPE, contentType)
    }

    /**
     * Each constant is both the JSON key and the form part name, so the two always match. Case
     * matters: "Policy" is not "policy".
     */
    companion object {
        private const val KEY = "key"
        private const val SUCCESS_ACTION_REDIRECT = "success_action_redirect"
        private const val POLICY = "Policy"
        private const val SIGNATURE = "Signature"
        private const val AWS_ACCESS_KEY_ID = "AWSAccessKeyId"
        private const val CONTENT_TYPE = "Content-Type"
    }
}
