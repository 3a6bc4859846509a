package app.ads2;

/**
 * A private monitor object: holders synchronize on an instance of it (the memoizing suppliers guard
 * their one-time delegate call with it). It has no state of its own.
 */
public final class MonitorLock {
}
