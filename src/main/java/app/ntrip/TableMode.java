package app.ntrip;

/**
 * Mode in which the NTRIP client is running.
 */
public enum TableMode {

    /**
     * In this mode the first non-error reply is read as a source table.
     */
    LOAD_TABLES,
    NTRIP_CLIENT,
}
