/*
 * Wraps a track with display and timing state; the constructor writes the status byte into the
 * track, marks the wrapper visible and sets both timestamps to -1.
 */
package track;

import app.map.util.LocusUtils;
import locus.api.objects.geoData.Track;
import navigation.NavigationType;

public final class TrackWrapper {
    public final Track track;
    public NavigationType state;
    public boolean isDirty;
    public boolean visible;
    public long lastUpdated;
    public long lastChecked;

    public TrackWrapper(Track track, byte status) {
        this.track = track;
        LocusUtils.setGeoDataByte(track, status);
        visible = true;
        lastUpdated = -1L;
        lastChecked = -1L;
    }
}
