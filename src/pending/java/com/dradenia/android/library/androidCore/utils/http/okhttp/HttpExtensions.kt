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

/** This url with its credentials and query values masked, for logs (HttpUtils.sanitizeUrl). */
fun String?.sanitizeUrl(): String = HttpUtils.sanitizeUrl(this)
