package com.dradenia.android.library.dbData.sync.utils

import app.error.ErrorInfo

/**
 * Specific exception thrown from synchronization mechanism.
 */
class SynchronizationException(
        internal val status: ErrorInfo
) : Exception(status.message.toString()) {

    /**
     * Constructor that wraps error code and message into a status.
     */
    internal constructor(
            code: Int,
            message: String
    ) : this(ErrorInfo(code, null, { this.message = message }))
}
