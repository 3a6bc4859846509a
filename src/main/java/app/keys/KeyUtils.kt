package app.keys

/**
 * Builds setting keys that are kept apart per item: the shared [prefix] followed by the item's
 * [id] (FileBrowserFragment keeps one sort setting per data source,
 * "KEY_FILE_BROWSER_STORAGE_SORT2_" + source).
 */
object KeyUtils {

    @JvmStatic
    fun build(prefix: String, id: Any?): String = prefix + id
}
