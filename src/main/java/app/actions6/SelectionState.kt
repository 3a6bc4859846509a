package app.actions6

/**
 * Selected folder, point and track ids, as saved and restored by [SelectionStore] (the Bundle keys
 * "selFolders", "selPoints" and "selTracks", or one in-memory entry for large selections).
 */
class SelectionState(
    val selectedFolders: LongArray,
    val selectedPoints: LongArray,
    val selectedTracks: LongArray
)
