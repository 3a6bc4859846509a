package app.store.items

/**
 * Download state of a map item in the store list. The store keeps it as an int, ordinal + 1
 * (see StoreItemHelper.getDownloadState).
 */
enum class DownloadState {
    NOT_DOWNLOADED,
    DOWNLOADING,
    DOWNLOADED,
    DOWNLOAD_ERROR
}
