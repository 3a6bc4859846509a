package app.ntrip;

/**
 * Enumerator of phases during streaming.
 */
public enum StreamPhase {

    /**
     * Ordinals 0, 1 and 2 are matched in DataReadCallback, so keep this order.
     */
    INIT,
    SOURCE_TABLE,
    DATA,
}
