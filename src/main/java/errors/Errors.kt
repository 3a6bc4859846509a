package errors

/** Throws for states and arguments that the code rules out. */
object Errors {
    /** A branch that no value can reach (a `when` over all of an enum's constants). */
    @JvmStatic
    fun unreachable(): Nothing = throw NoWhenBranchMatchedException()

    /** Throws IllegalArgumentException whose message is [parts] joined. */
    @JvmStatic
    fun invalidArgument(vararg parts: Any?): Nothing =
        throw IllegalArgumentException(parts.joinToString(""))

    /** Throws IllegalStateException whose message is [parts] joined. */
    @JvmStatic
    fun illegalState(vararg parts: Any?): Nothing =
        throw IllegalStateException(parts.joinToString(""))
}
