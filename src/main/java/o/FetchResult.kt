package o

/**
 * State of a value that is loaded in the background: [Pending] (not started), [Loading] (with an
 * optional progress value), [Success] (with the value) or [Error] (with the cause and a text for the
 * user).
 */
sealed class FetchResult<out T> {

    /** Nothing loaded yet. */
    class Pending<T> : FetchResult<T>() {
        override fun toString(): String = "FetchResult.Pending"
    }

    /** Loading; [value] is an optional progress value or title. */
    class Loading<T>(val value: Any? = null) : FetchResult<T>() {
        override fun toString(): String = "FetchResult.Loading($value)"
    }

    /** Loaded [value]. */
    class Success<T>(val value: T) : FetchResult<T>() {

        /** Same as [value]. */
        val data: T
            get() = value

        /** Same as [value]. */
        fun get(): T = value

        override fun toString(): String = "FetchResult.Success($value)"
    }

    /** Loading failed: [error] is the cause, [message] a text for the user. */
    class Error<T>(val error: Throwable? = null, val message: CharSequence? = null) : FetchResult<T>() {

        /** Text for the user: the [message], else the cause's message. */
        val reason: CharSequence?
            get() = message ?: error?.message

        override fun toString(): String = "FetchResult.Error($message, $error)"
    }
}
