package app.errors

import app.error.ErrorInfo

/**
 * Fills a new [ErrorInfo]: passed as its init block (`ErrorInfo(code, tag, ErrorDetail(...))`), it
 * stores the failure's [exception] (when there is one) and the [text] shown to the user as the
 * message. [kind] tells which call site built it (0 a failed activity start, 1 an invalid uri,
 * 2-4 account and server failures); every kind fills the same two fields.
 */
class ErrorDetail(
    @JvmField val kind: Int,
    @JvmField val exception: Throwable?,
    @JvmField val text: CharSequence?,
) : (ErrorInfo) -> Unit {

    override fun invoke(info: ErrorInfo) {
        if (exception != null) {
            info.exception = exception
        }
        info.message = text
    }
}
