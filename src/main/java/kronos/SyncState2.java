/*
 * States of KronosClient's sync lifecycle; STOPPED makes checkNotShutdown throw.
 */
package kronos;

public enum SyncState2 {
    IDLE, SYNCING, STOPPED
}
