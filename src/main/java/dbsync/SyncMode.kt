package dbsync

/**
 * How a sync run ([app.sync3.SyncRunner]) goes: the whole sync with its statistics recorded, only
 * the computation of the server's plan (kept, nothing executed), or a debug run that records no
 * statistics.
 */
enum class SyncMode {
    FULL,
    PLAN_ONLY,
    DEBUG
}
