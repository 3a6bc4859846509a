package app.filebrowser

/**
 * Arrays are compared by reference, so equals and hashCode treat equal sources in different arrays
 * as different.
 */
data class SelectDirectoryParams(

    /**
     * File sources
     */
    val sources: IntArray,

    /**
     * Special last path key, if it is needed.
     */
    val specialLastPathKey: String? = null,

    /**
     * URI path where was last used.
     */
    val baseUri: String?
)
