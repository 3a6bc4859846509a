package app.log

/**
 * Rejection of invalid arguments, in the commons-io manner of FileUtils.cleanDirectory.
 */
object Log2 {

    /**
     * Rejects [value]: throws IllegalArgumentException with the message "$value$reason", for
     * example "/sdcard/Locus is not a directory".
     */
    @JvmStatic
    fun reportInvalid(value: Any?, reason: String): Nothing =
        throw IllegalArgumentException("$value$reason")
}
