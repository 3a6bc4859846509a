package app.map.style;

/**
 * Simple map statistics.
 */
public abstract class MapStats {

    /**
     * Number of usage.
     */
    public int count;

    /**
     * Timestamp when last used.
     */
    public long lastUsed;

    /**
     * Constructor.
     *
     * @param count        count of map usage
     * @param lastUsagetTS last usage timestamp
     */
    public MapStats(int count, long lastUsagetTS) {
        // Fields are not final, so callers may update count and timestamp after construction.
        this.count = count;
        this.lastUsed = lastUsagetTS;
    }
}
