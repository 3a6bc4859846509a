/*
 * Immutable snapshot of one track's figures: counts, distances, times, averages, a location, two
 * waypoints and recording info. It is built in a single constructor call and is never changed
 * afterwards.
 */
package app.container;

import locus.api.objects.extra.Location;

public final class TrackSummary {
    public final long duration;
    public final int totalCount;
    public final String summary;
    public final Location location;
    public final double distance;
    public final float speed;
    public final long averageTime;
    public final boolean elevationGain;
    public final double elevationLoss;
    public final double timeSpan;
    public final long movingTime;
    public final double timeDiff;
    public final double average;
    public final TrackWaypoint totalLength;
    public final TrackWaypoint avgDescent;
    public final RecordingInfo lengthDescent;

    /**
     * The parameters arrive in a different order from the field list, so match them by position.
     * The getClass() calls make a null str or location throw NullPointerException at once. The
     * waypoints and recordingInfo are not checked, so they may be null.
     */
    public TrackSummary(long j, int i, String str, Location location, double d, float f, long j2, boolean z10, double d2, double d10, long j10, double d11, double d12, TrackWaypoint trackWaypoint, TrackWaypoint trackWaypoint2, RecordingInfo recordingInfo) {
        str.getClass();
        location.getClass();
        this.duration = j;
        this.totalCount = i;
        this.summary = str;
        this.location = location;
        this.distance = d;
        this.speed = f;
        this.averageTime = j2;
        this.elevationGain = z10;
        this.elevationLoss = d2;
        this.timeSpan = d10;
        this.movingTime = j10;
        this.timeDiff = d11;
        this.average = d12;
        this.totalLength = trackWaypoint;
        this.avgDescent = trackWaypoint2;
        this.lengthDescent = recordingInfo;
    }
}
