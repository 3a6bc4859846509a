package app.sync2

/**
 * No sync has run yet in this process: neither running nor finished.
 */
data object SyncIdle : SyncState2
