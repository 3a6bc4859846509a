/*
 * Immutable record of one clock sync: the server time, the elapsed-realtime reading taken at that
 * sync, and the offset, each stored as given.
 */
package kronos;

import app.maps.MapFeatures;

public final class ClockSample {
    public final long serverTime;
    public final long elapsedRealtimeAtSync;
    public final long offset;

    public ClockSample(long serverTime, long elapsedRealtimeAtSync, long offset, MapFeatures features) {
        this.serverTime = serverTime;
        this.elapsedRealtimeAtSync = elapsedRealtimeAtSync;
        this.offset = offset;
    }
}
