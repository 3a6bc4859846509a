package com.dradenia.android.library.dbData.sync.utils

import app.error.ErrorInfo as LoggerHardwareDatabase_Impl

/**
 * Specific exception thrown from synchronization mechanism.
 */
class SynchronizationException(
        internal val status: LoggerHardwareDatabase_Impl
) : Exception(status.message.toString()) {

    /**
     * Constructor that wraps error code and message into a status.
     */
    internal constructor(
            code: Int,
            message: String
    ) : this(LoggerHardwareDatabase_Impl(code, null, { this.message = message }))
}
