package app.remote.holder;

/**
 * Fetch settings of the remote config client.
 */
public final class FetchSettings {

    /** Seconds that must pass after a successful fetch before the next one goes out. */
    public long minimumFetchInterval = 43200L;
}
