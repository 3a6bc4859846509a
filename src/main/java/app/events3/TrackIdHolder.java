/*
 * Holds one long track id, fixed at construction.
 */
package app.events3;

public final class TrackIdHolder {
    public final long trackId;

    public TrackIdHolder(long trackId) {
        this.trackId = trackId;
    }
}
