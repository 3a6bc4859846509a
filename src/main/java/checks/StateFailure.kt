package checks

/** Fails a state check the way Kotlin's check() does. */
object StateFailure {
    @JvmStatic
    fun raise(): Nothing = throw IllegalStateException("Check failed.")
}
