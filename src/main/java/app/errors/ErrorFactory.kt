package app.errors

import app.error.ErrorInfo

/**
 * Builds a failed result ([ErrorInfo]) from its code, the text shown to the user and the exception
 * behind it, in one call (ServerRequests reports a read-only data folder this way).
 */
object ErrorFactory {

    @JvmStatic
    fun create(code: Int, message: CharSequence?, exception: Throwable?): ErrorInfo =
        ErrorInfo(code).also {
            it.message = message
            it.exception = exception
        }
}
