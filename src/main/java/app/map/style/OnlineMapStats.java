package app.map.style;

/**
 * Online map statistics.
 */
public final class OnlineMapStats extends MapStats {

    /**
     * Internal map ID.
     */
    public final int mapId;

    /**
     * Constructor.
     *
     * @param mapId        internal map id
     * @param lastUsagetTS last usage timestamp
     * @param count        count of last usage
     */
    public OnlineMapStats(int mapId, long lastUsagetTS, int count) {
        // The timestamp comes before count here, but MapStats expects count first, so keep this
        // reordering.
        super(count, lastUsagetTS);
        this.mapId = mapId;
    }

    @Override
    public String toString() {
        return "OnlineMapStats [mapId: " + mapId + ", count: " + count + ", lastUsed: " + lastUsed + "]";
    }
}
