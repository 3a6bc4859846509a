package app.errors

/**
 * Throwing helpers shared by callers that build their message from several parts.
 */
object ExceptionHelper {

    /**
     * Throws an [IllegalArgumentException] whose message is the parts joined in order, with no
     * separator (a null part reads "null").
     */
    @JvmStatic
    fun reportIllegalArgument(vararg parts: Any?) {
        throw IllegalArgumentException(parts.joinToString(""))
    }
}
