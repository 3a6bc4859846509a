package app.sync2

/**
 * What a sync operation does with a batch of entities, one per list of the server's sync plan
 * (pull, pullDelete, push, pushDelete); the progress title names it ("Points - downloading",
 * "- deleting", "- uploading").
 */
enum class SyncOperationType {
    /** Items downloaded from the server. */
    PULL,

    /** Items deleted here because the server deleted them. */
    PULL_DELETE,

    /** Items uploaded to the server. */
    PUSH,

    /** Items deleted on the server because they were deleted here. */
    PUSH_DELETE
}
