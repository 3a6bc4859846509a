package app.sync4

import app.error.ErrorInfo

/**
 * A failed sync step. It carries the [resultInfo] that the sync run reports as its result:
 * SyncRunner.performSyncTask catches it and returns this info instead of its -1 placeholder.
 */
class SyncException(@JvmField val resultInfo: ErrorInfo) :
    Exception(ErrorInfo.buildMessage(resultInfo).toString(), resultInfo.exception) {

    /** A failure with an error [code] and a [message] for the user. */
    constructor(code: Int, message: String) : this(ErrorInfo(code).also { it.message = message })
}
