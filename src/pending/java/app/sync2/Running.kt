package app.sync2

/**
 * Running state
 */
internal data class Running(
    val step: AuthActivity2,
    val operation: EmailCredentials?,
    val itemsDone: Int,
    val itemsTotal: Int
) : SyncState2
