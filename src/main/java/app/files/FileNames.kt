package app.files

/**
 * File name checks on plain name strings (e.g. entries of a ZIP archive).
 */
object FileNames {

    /**
     * Whether [name] ends with [separator] followed by [extension], e.g. ("." , "txt",
     * "trip.TXT", true) is true, while "docs/txt" (no separator before it) is false.
     */
    @JvmStatic
    fun hasExtension(separator: String, extension: String, name: String, ignoreCase: Boolean): Boolean {
        return name.endsWith(separator + extension, ignoreCase)
    }
}
