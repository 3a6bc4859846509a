package app.error

/**
 * How an [ErrorInfo] is shown to the user.
 */
enum class DisplayMode {

    /**
     * Everything the result holds: title, message, details and the result code.
     */
    FULL,

    /**
     * Only what the user needs to read (title, message, icon), without the result code: used for
     * results that report a success or a plain notice rather than a failure.
     */
    SIMPLE
}
