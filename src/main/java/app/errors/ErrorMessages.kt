package app.errors

import app.error.ErrorInfo

/**
 * The text shown to the user for a failed load (the store map's info card shows it for a
 * ResourceError): the error's title, message and details as ErrorInfo.buildMessage joins them.
 */
object ErrorMessages {

    @JvmStatic
    fun format(error: ErrorInfo): CharSequence = ErrorInfo.buildMessage(error)
}
