package com.dradenia.android.library.core.utils.exceptions

import app.error.ErrorInfo

/**
 *  Exception thrown when a received result is not valid. Carries the result
 *  that caused it.
 */
class InvalidResultException(
        internal val result: ErrorInfo
) : Exception()
