/*
 * Editor event carrying a track. Equality compares only the track reference.
 */
package app.elmevio;

import locus.api.objects.geoData.Track;

public final class ShowTrackScreen extends ElmeVioEvent {

    public final Track track;

    public ShowTrackScreen(Track track) {
        this.track = track;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShowTrackScreen)) return false;
        ShowTrackScreen other = (ShowTrackScreen) o;
        return track == other.track;
    }

    @Override
    public int hashCode() {
        // location is always null and track ID always -1
        int result = track.hashCode();
        result = 31 * result;
        // Long.hashCode(-1L) is 0, so the result is always 961 times the track's hash.
        result = 31 * result + Long.hashCode(-1L);
        return result;
    }

    @Override
    public String toString() {
        return "ShowTrackScreen(track=" + track + ", location=null, trackId=-1)";
    }
}
