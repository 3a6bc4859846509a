package o

import app.error.ErrorInfo

/**
 * Outcome of a remote call: [read] holds the loaded value, [AudioAttributesCompatParcelizer] the
 * failure (a result code and an optional text for the user).
 */
sealed class PathRootErrorException<out T> {

    /** The call succeeded with [value]. */
    class read<T>(private val value: T) : PathRootErrorException<T>() {

        /** The loaded value. */
        fun write(): T = value
    }

    /** The call failed with result [code] and an optional [message] for the user. */
    class AudioAttributesCompatParcelizer(
        private val code: Int,
        private val message: CharSequence? = null
    ) : PathRootErrorException<Nothing>() {

        /** The failure as an [ErrorInfo] (code and message). */
        fun AudioAttributesCompatParcelizer(): ErrorInfo =
            ErrorInfo(code).also { it.message = message }
    }
}
