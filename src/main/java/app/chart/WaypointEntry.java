package app.chart;

import android.graphics.Bitmap;

/**
 * A waypoint shown over the track chart: its position on the chart's x axis (the distance or time
 * value of the track point it belongs to), its icon and the index of that track point.
 */
public final class WaypointEntry {
    public final double dataX;
    public final Bitmap bitmap;
    public final int trackIndex;

    public WaypointEntry(double dataX, Bitmap bitmap, int trackIndex) {
        this.dataX = dataX;
        this.bitmap = bitmap;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WaypointEntry)) return false;
        WaypointEntry entry = (WaypointEntry) other;
        return Double.compare(dataX, entry.dataX) == 0 && trackIndex == entry.trackIndex
                && java.util.Objects.equals(bitmap, entry.bitmap);
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(dataX);
        result = result * 31 + (bitmap == null ? 0 : bitmap.hashCode());
        return result * 31 + trackIndex;
    }

    @Override
    public String toString() {
        return "WaypointEntry(dataX=" + dataX + ", bitmap=" + bitmap + ", trackIndex=" + trackIndex + ")";
    }
}
