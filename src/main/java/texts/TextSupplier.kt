package texts

import app.error.ErrorInfo

/**
 * Init block of an [ErrorInfo] that only fills in its user-facing [message]. The [kind] tells which
 * failure the text belongs to (15 = the server requires a newer app version, 16 = the server is
 * under maintenance); it is kept for the record and does not change what is set.
 */
class TextSupplier(
    private val message: CharSequence?,
    val kind: Int
) : (ErrorInfo) -> Unit {

    override fun invoke(error: ErrorInfo) {
        error.message = message
    }
}
