package app.result

import app.error.ErrorInfo

/**
 * Outcome of a user action that may fail: [code] 0 is success, any other code is the error
 * (e.g. 12525 "Unsupported storage." when no folder picker can be opened on a root) with the
 * text [errorMessage] builds for the user.
 */
class ActionResult(
    @JvmField val code: Int = 0,
    @JvmField val errorMessage: (() -> CharSequence?)? = null,
) {

    /** True for the success result (code 0). */
    fun isSuccess(): Boolean = code == 0

    /** The error as the [ErrorInfo] that UI states carry: same code, [errorMessage]'s text as message. */
    fun toErrorInfo(): ErrorInfo = ErrorInfo(code, null).apply {
        message = errorMessage?.invoke()
    }

    companion object {

        /** The successful result. */
        @JvmStatic
        fun success(): ActionResult = ActionResult(0)
    }
}
