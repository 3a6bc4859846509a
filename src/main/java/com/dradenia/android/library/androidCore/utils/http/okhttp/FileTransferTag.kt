/*
 * Request tag carrying a per-request read timeout in seconds, read by the timeout interceptor.
 */
package com.dradenia.android.library.androidCore.utils.http.okhttp

internal data class FileTransferTag(val readTimeoutSec: Long)
