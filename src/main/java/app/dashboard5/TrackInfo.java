/*
 * Holds a track view state, a track, its statistics and an enabled flag, with a constructor whose
 * mask bits replace chosen arguments with defaults.
 */
package app.dashboard5;

import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Track;

import app.container.TrackViewState;

public final class TrackInfo {
    public final TrackViewState source;
    public final Track track;
    public final TrackStats trackStats;
    public final boolean enabled;

    // set bits of mask mark arguments that fall back to their defaults
    public TrackInfo(TrackViewState trackViewState, Track track, TrackStats trackStats, boolean enabled, final int mask) {
        if ((mask & 0x1) != 0x0) {
            trackViewState = null;
        }
        if ((mask & 0x2) != 0x0) {
            track = null;
        }
        TrackStats trackStats2 = trackStats;
        // Bit 0x4 takes the stats from the track's L0 when present and otherwise creates empty
        // TrackStats. Bit 0x2 is applied first, so mask 0x6 always yields new TrackStats.
        if ((mask & 0x4) != 0x0) {
            if (track != null) {
                trackStats2 = track.L0;
            }
            else {
                trackStats2 = null;
            }
            if (trackStats2 == null) {
                trackStats2 = new TrackStats();
            }
        }
        if ((mask & 0x8) != 0x0) {
            enabled = false;
        }
        this.source = trackViewState;
        this.track = track;
        this.trackStats = trackStats2;
        this.enabled = enabled;
    }

}
