package app.fs

/**
 * Shared ends of checks that failed: each member throws, so the caller's code after it is not
 * reached.
 */
object PathPreconditionsKt {

    /** An argument (an empty coefficient list, an object of an unexpected type...) is not valid. */
    @JvmStatic
    fun fail(): Nothing = throw IllegalArgumentException()

    /** The object's type is not supported by the operation (for example closing an executor). */
    @JvmStatic
    fun failUnsupported(): Nothing = throw IllegalArgumentException("Unsupported type")

    /** Same as [failUnsupported]. */
    @JvmStatic
    fun reportUnsupported(): Nothing = failUnsupported()

    /** Data read from a file is not valid; the message is the concatenated [parts]. */
    @JvmStatic
    fun failWithValues(vararg parts: String?): Nothing =
        throw IllegalStateException(parts.joinToString(separator = "") { it ?: "null" })
}
