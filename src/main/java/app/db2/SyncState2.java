/*
 * Mutable holder pairing a last sync time with a pending count.
 */
package app.db2;

public final class SyncState2 {
    public long lastSyncTime;
    public int pendingCount;
}
