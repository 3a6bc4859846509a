package o

import app.error.ErrorInfo

/**
 * Outcome of a remote call: [Success] holds the loaded value, [Failure] the
 * failure (a result code and an optional text for the user).
 */
sealed class RemoteCallResult<out T> {

    /** The call succeeded with [value]. */
    class Success<T>(private val value: T) : RemoteCallResult<T>() {

        /** The loaded value. */
        fun value(): T = value
    }

    /** The call failed with result [code] and an optional [message] for the user. */
    class Failure(
        private val code: Int,
        private val message: CharSequence? = null
    ) : RemoteCallResult<Nothing>() {

        /** The failure as an [ErrorInfo] (code and message). */
        fun errorInfo(): ErrorInfo =
            ErrorInfo(code).also { it.message = message }
    }
}
