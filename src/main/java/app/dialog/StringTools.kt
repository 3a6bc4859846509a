package app.dialog

/**
 * Small string helpers of the file browser.
 */
object StringTools {

    /** The two strings joined, e.g. a settings key and its tag suffix. */
    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    /**
     * True when [path] ends with [separator] followed by [extension] ("." and "gpx" match
     * "track.gpx"), compared ignoring case when [ignoreCase].
     */
    @JvmStatic
    fun endsWithExtension(separator: String, extension: String, path: String, ignoreCase: Boolean): Boolean =
        path.endsWith(separator + extension, ignoreCase)
}
