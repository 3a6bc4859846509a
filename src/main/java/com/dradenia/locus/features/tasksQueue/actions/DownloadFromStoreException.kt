package com.dradenia.locus.features.tasksQueue.actions

import app.error.ErrorInfo as LoggerHardwareDatabase_Impl

class DownloadFromStoreException : Exception {

    val error: LoggerHardwareDatabase_Impl

    constructor(code: Int, message: String)
            : this(LoggerHardwareDatabase_Impl(code).also { it.message = message })

    /**
     * The message is the text of impl.AudioAttributesImplApi26Parcelizer(), while error keeps the
     * whole object.
     */
    constructor(impl: LoggerHardwareDatabase_Impl) : super(LoggerHardwareDatabase_Impl.buildMessage(impl).toString()) {
        error = impl
    }

}
