package app.map.style;

/**
 * Local map statistics.
 */
public final class LocalMapStats extends MapStats {

    /**
     * Path to map file.
     */
    public final String filepath;

    /**
     * Constructor.
     *
     * @param lastUsed timestamp when last used
     * @param count    number of usage times
     * @param filepath path to map file
     */
    public LocalMapStats(long lastUsed, int count, String filepath) {
        // MapStats takes count first and the timestamp second, the reverse of this constructor's
        // parameter order.
        super(count, lastUsed);
        this.filepath = filepath;
    }

    @Override
    public String toString() {
        return "LocalMapStats [filepath: " + filepath + ", count: " + count + ", lastUsed: " + lastUsed + "]";
    }
}
