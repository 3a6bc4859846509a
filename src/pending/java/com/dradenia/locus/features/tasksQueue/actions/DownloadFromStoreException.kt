package com.dradenia.locus.features.tasksQueue.actions

import app.error.ErrorInfo as LoggerHardwareDatabase_Impl

class DownloadFromStoreException : Exception {

    val error: LoggerHardwareDatabase_Impl

    constructor(code: Int, message: String)
            : this(LoggerHardwareDatabase_Impl.IconCompatParcelizer.read(code, message))

    /**
     * The message is the text of impl.AudioAttributesImplApi26Parcelizer(), while error keeps the
     * whole object.
     */
    constructor(impl: LoggerHardwareDatabase_Impl) : super(impl.AudioAttributesImplApi26Parcelizer().toString()) {
        error = impl
    }

}
