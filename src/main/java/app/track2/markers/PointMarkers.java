package app.track2.markers;

import java.util.Arrays;

/**
 * The marked points of a track: the indexes of the points that start a new segment (the track's
 * breaks), ascending and without repeats. Instances are not changed; a new set replaces an old
 * one.
 */
public final class PointMarkers {
    /** The set without marks. */
    public static final PointMarkers EMPTY = new PointMarkers(new int[0]);

    /** The marked indexes, ascending and unique; not to be changed. */
    public final int[] indices;

    /** @param indices marked indexes, ascending and unique */
    public PointMarkers(int[] indices) {
        this.indices = indices;
    }

    /** True when the point at index is marked. */
    public boolean contains(int index) {
        return index >= 0 && Arrays.binarySearch(indices, index) >= 0;
    }

    /** True when the point at index opens a new segment, that is, when it is marked. */
    public boolean startsSegment(int index) {
        return contains(index);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof PointMarkers && Arrays.equals(indices, ((PointMarkers) other).indices));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(indices);
    }

    @Override
    public String toString() {
        return "PointMarkers" + Arrays.toString(indices);
    }
}
