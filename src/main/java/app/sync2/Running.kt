package app.sync2

/**
 * Running state
 */
internal data class Running(
    val step: SyncPhase,
    val operation: SyncOperation?,
    val itemsDone: Int,
    val itemsTotal: Int
) : SyncState2
