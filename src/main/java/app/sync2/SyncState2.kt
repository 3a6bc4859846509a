package app.sync2

/**
 * Progress of a database sync as reported to its task: [Running] (current step, operation and
 * item counts) or [Finished] (with the result).
 */
sealed interface SyncState2
