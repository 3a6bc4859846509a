/*
 * Exception that carries an ErrorInfo. The code-and-message constructor builds one and sets its
 * message, and the exception's text always comes from ErrorInfo.buildMessage.
 */
package com.dradenia.locus.features.tasksQueue.actions

import app.error.ErrorInfo

class DownloadFromStoreException : Exception {

    val error: ErrorInfo

    constructor(code: Int, message: String)
            : this(ErrorInfo(code).also { it.message = message })

    constructor(impl: ErrorInfo) : super(ErrorInfo.buildMessage(impl).toString()) {
        error = impl
    }

}
