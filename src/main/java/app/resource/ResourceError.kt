package app.resource

import app.error.ErrorInfo

/** Loading failed with [error]; [item] is data that was still obtained, if any. */
class ResourceError @JvmOverloads constructor(
    @JvmField val error: ErrorInfo,
    @JvmField val item: Any? = null,
) : FileItem() {

    /**
     * A failure known only by its [code] and an optional [message] for the user. [flags] is
     * passed by the callers next to the code and does not change the error.
     */
    constructor(code: Int, flags: Int, message: String?) : this(errorOf(code, message))

    /** Same as [error]. */
    @JvmField
    val info: ErrorInfo = error

    override fun toString(): String = "ResourceError(error=$error, item=$item)"

    internal companion object {
        fun errorOf(code: Int, message: String?): ErrorInfo =
            ErrorInfo(code).also { if (message != null) it.message = message }
    }
}
