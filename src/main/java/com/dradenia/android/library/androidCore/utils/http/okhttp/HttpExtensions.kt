@file:JvmName("HttpExtensions")

package com.dradenia.android.library.androidCore.utils.http.okhttp

import okhttp3.Request
import okhttp3.Response

/**
 * Extension forms of the HttpUtils / ResponseUtils calls, as OAuthManager calls them
 * (`request.executeRequestDefaults()`, `response.bodyAsString()`, `url.sanitizeUrl()`).
 */

/** Executes this request on the shared client with the default configuration. */
fun Request.executeRequestDefaults(): Response = HttpUtils.executeRequestDefaults(this)

/** The body of this response read as a string (ResponseUtils.bodyAsString). */
fun Response.bodyAsString(): String? = ResponseUtils.bodyAsString(this)

/** The body of this response as an open stream the caller must close, or null when it can't be read (ResponseUtils.bodyAsStream). */
fun Response.bodyAsStream(): java.io.InputStream? = ResponseUtils.bodyAsStream(this)

/** Sets [jsonObject] as this request's POST body with [mediaType] (ResponseUtils.setJsonBody). */
fun Request.Builder.setJsonBody(jsonObject: json.JsonObject, mediaType: String) =
    ResponseUtils.setJsonBody(this, jsonObject, mediaType)

/** Adds the "Authorization: Bearer [token]" header to this request (ResponseUtils.addBearerAuth). */
fun Request.Builder.addAuthHeader(token: String) = ResponseUtils.addBearerAuth(this, token)

/** This url with its credentials and query values masked, for logs (HttpUtils.sanitizeUrl). */
fun String?.sanitizeUrl(): String = HttpUtils.sanitizeUrl(this)

/**
 * This intent described for a log line (HttpUtils.describeIntent: action, sanitized data, type,
 * target, flags and extra names), as the intent handlers call it (`intent.describeIntent()`).
 */
fun android.content.Intent?.describeIntent(): String = HttpUtils.describeIntent(this)

/**
 * The result of a failed (or unexpected) [response] as an error to show or log
 * (ResponseUtils.buildErrorResult); a null [logTag] gets a new tag.
 */
fun buildErrorResult(logTag: String?, response: Response): app.error.ErrorInfo =
    ResponseUtils.buildErrorResult(logTag, response)
