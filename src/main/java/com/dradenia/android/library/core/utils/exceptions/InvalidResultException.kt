package com.dradenia.android.library.core.utils.exceptions

import app.error.ErrorInfo as LoggerHardwareDatabase_Impl

/**
 *  Exception thrown when a received result is not valid. Carries the result
 *  that caused it.
 */
class InvalidResultException(
        internal val result: LoggerHardwareDatabase_Impl
) : Exception()
