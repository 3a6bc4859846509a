package app.ntrip;

/**
 * Enumerator with connection states.
 */
public enum ConnectionState {

    /**
     * NTRIP client inactive.
     */
    INACTIVE(false),
    /**
     * NTRIP client is initializing.
     */
    INITIALIZING(true),
    /**
     * Client is connecting.
     */
    CONNECTING(true),
    /**
     * Client connected.
     */
    CONNECTED(true),
    /**
     * Connection paused.
     */
    PAUSED(true),
    /**
     * Connection terminated.
     */
    TERMINATED(false),
    ;

    /**
     * Whether the client keeps running in this state.
     */
    public final boolean active;

    /**
     * Data chunks are handled only while active is true; only INACTIVE and TERMINATED are false.
     */
    ConnectionState(boolean active) {
        this.active = active;
    }
}
