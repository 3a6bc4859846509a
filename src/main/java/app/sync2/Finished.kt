package app.sync2

import app.error.ErrorInfo

/**
 * Sync finished
 * @param result result of the sync
 */
internal data class Finished(
    val result: ErrorInfo
) : SyncState2
