package com.dradenia.android.library.core.utils.exceptions

/**
 * Custom exception to handle not successful, unexpected HTTP response.
 */
class HttpException(message: String, cause: Exception) : RuntimeException(message, cause)
