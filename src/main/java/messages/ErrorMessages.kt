package messages

import app.error.ErrorInfo

/**
 * The text of this error as shown to the user (title, message, details and code), for logs.
 */
fun ErrorInfo.buildErrorMessage(): String {
    return ErrorInfo.buildMessage(this).toString()
}
