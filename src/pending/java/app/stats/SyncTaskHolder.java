package app.stats;

import dbsync.SyncCallbacks;

import java.util.UUID;

/**
 * Holder for single synchronization task.
 */
public final class SyncTaskHolder {
    /**
     * Selected [UUID] for synchronization.
     */
    public UUID uuid;
    /**
     * Fixed at construction, while uuid stays mutable and is null until set.
     */
    public final SyncCallbacks syncListener;

    public SyncTaskHolder(SyncCallbacks syncListener) {
        this.syncListener = syncListener;
    }
}
