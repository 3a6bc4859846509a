package nullchecks

/** Fails a null check with the caller's message, as Kotlin's own null checks do (an NPE). */
object NullFailure {
    @JvmStatic
    fun raise(message: String?): Nothing = throw NullPointerException(message)
}
