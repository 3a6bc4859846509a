package app.holder3;

import dbsync.SyncEngine;

public abstract class ServiceHolder {
    /**
     * One SyncEngine shared by all callers, created when the class loads.
     */
    public static final SyncEngine sharedInstance = new SyncEngine(1);
}
