/*
 * Editor event that carries a track. Equality compares the track by reference, and the hash is the
 * track's own hashCode, which identical references always share.
 */
package app.elmevio;

import locus.api.objects.geoData.Track;

public final class HighlightTrack extends ElmeVioEvent {
    public final Track track;

    public HighlightTrack(Track track) {
        this.track = track;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HighlightTrack)) return false;
        return this.track == ((HighlightTrack) o).track;
    }

    @Override
    public int hashCode() {
        return this.track.hashCode();
    }

    @Override
    public String toString() {
        return "HighlightTrack(track=" + this.track + ")";
    }
}
