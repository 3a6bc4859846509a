package themechecks

/** Failures of a theme that lacks an attribute a view needs. */
object ThemeErrors {

    /**
     * Throws an IllegalArgumentException whose message is [format] filled with [args], as a view
     * whose theme lacks a required attribute fails (helpers.AppHelpers.requireThemeAttribute).
     */
    @JvmStatic
    fun failFormatted(format: String, args: Array<Any?>): Nothing =
        throw IllegalArgumentException(String.format(format, *args))
}
