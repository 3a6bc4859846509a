package app.flow4

import app.resource.BackupError
import app.resource.BackupSuccess

/** The value of a successful store request, as read by [ProductRepository]. */
val BackupSuccess.result: Any?
    get() = value

/**
 * A failed store request: the server's [responseCode] and message; [reason] is passed next to the
 * code as the error's flags.
 */
fun LcError(responseCode: Int, reason: Int, errorDefaultMessage: String?): BackupError =
    BackupError(responseCode, reason, errorDefaultMessage)
