package app.stats;

import dbsync.SyncMode;

import java.util.UUID;

/**
 * Holder for single synchronization task.
 */
public final class SyncTaskHolder {
    /**
     * Selected [UUID] for synchronization.
     */
    public UUID syncUid;
    /**
     * Fixed at construction, while syncUid stays mutable and is null until set.
     */
    public final SyncMode mode;

    public SyncTaskHolder(SyncMode mode) {
        this.mode = mode;
    }
}
