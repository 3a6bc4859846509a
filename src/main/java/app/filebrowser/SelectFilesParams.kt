package app.filebrowser

/**
 * Parameters for file selector.
 *
 * @property sources requested sources
 * @property supportedFiles supported files (MIME types, etc.)
 * @property allowMultiFileSelect true for multi selection
 * @property specialLastPathKey preference key for specialized last path saving.
 * @property baseUri if selected URI is available, use this value first
 */
data class SelectFilesParams(

    /**
     * File sources
     */
    val sources: IntArray = FileBrowserIntents.sourcesFull,

    /**
     * Supported file types.
     */
    val supportedFiles: Array<String>,

    /**
     * Control if multiple file selection is enabled.
     */
    val allowMultiFileSelect: Boolean = false,

    /**
     * Special last path key, if it is needed.
     */
    val specialLastPathKey: String? = null,

    /**
     * URI path where was last used.
     */
    val baseUri: String? = null,
)
