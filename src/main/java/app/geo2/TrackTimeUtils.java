package app.geo2;

import locus.api.objects.geoData.Track;

/**
 * Durations of a track in seconds, for summaries written in seconds (the FIT session and lap).
 */
public final class TrackTimeUtils {

    private TrackTimeUtils() {
    }

    /**
     * Wall-clock time from the track's start to its stop time, pauses included [s]; 0 when the
     * stop time is not after the start time.
     */
    public static float getElapsedTime(Track track) {
        long elapsed = track.L0.c - track.L0.b;
        return elapsed > 0L ? elapsed / 1000f : 0f;
    }

    /** The track's total (recorded) time, pauses left out [s]. */
    public static float getTimerTime(Track track) {
        return track.L0.getTotalTime() / 1000f;
    }
}
