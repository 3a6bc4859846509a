/*
 * Steps of the sync screen; INITIALIZING is used until sync support is set up.
 */
package app.dbsync;

public enum SyncScreenState {
    INITIALIZING,
    WELCOME,
    START_SYNC,
    START_SYNC_HAS_DATA,
    SYNC_TASK
}
