/*
 * Extends the list item with a track's start and end times, point count and statistics.
 * hasValidStats accepts the statistics only when field b exceeds 946080000000 and fields d and f
 * are both positive.
 */
package app.track6;

import java.util.UUID;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;

public final class TrackItem
    extends ItemContainer {

    public final int pointCount;
    public final long endTime;
    public final long startTime;
    public Location location;


    public TrackItem(long timestamp, @org.jetbrains.annotations.NotNull UUID uuid, @org.jetbrains.annotations.NotNull String name, long startTime, long endTime, int pointCount, @org.jetbrains.annotations.Nullable TrackStats stats) {
        super(timestamp, uuid, name);
        this.startTime = startTime;
        this.endTime = endTime;
        this.pointCount = pointCount;
        this.stats = stats;
    }

    public final boolean hasValidStats() {
        // stats is read without a check, so this must be called only when stats is non-null;
        // otherwise it throws NullPointerException.
        TrackStats trackStats = this.stats;
        return trackStats.b > 946080000000L && trackStats.d > 0.0f && trackStats.f > 0L;
    }
    public final TrackStats stats;
}
