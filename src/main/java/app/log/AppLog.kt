package app.log

/**
 * General application log (application lifecycle, settings parsing...): a [TaggedLogger] with
 * the tag "App".
 */
object AppLog {

    @JvmField
    val logger: TaggedLogger = TaggedLogger("App")

    /** Writes [message] at debug level. */
    @JvmStatic
    fun logMessage(message: String) {
        logger.debug(logger.tag, message)
    }

    /** Writes [message] with the exception [e] at error level. */
    @JvmStatic
    fun logException(e: Throwable, message: String) {
        logger.error(logger.tag, message, e)
    }
}
