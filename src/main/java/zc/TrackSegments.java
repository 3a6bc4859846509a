package zc;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import kotlin.ranges.IntRange;

/**
 * The segments of a track: its breaks are the indexes of the points that start a new segment
 * (Track.H0), so the points split into runs between them.
 */
public final class TrackSegments {

    private final TreeSet<Integer> breaks = new TreeSet<>();

    /** @param breakIndexes indexes of the points that start a new segment (may be null) */
    public TrackSegments(List<Integer> breakIndexes) {
        if (breakIndexes != null) {
            for (Integer index : breakIndexes) {
                if (index != null) {
                    breaks.add(index);
                }
            }
        }
    }

    /**
     * The segments of a track of count points as inclusive index ranges, in order, counted across
     * the whole track. Breaks at 0 or at count and beyond start no segment. For example breaks
     * [3, 7] on 10 points give 0..2, 3..6 and 7..9; no points give no range.
     */
    public List<IntRange> splitRanges(int count) {
        List<IntRange> ranges = new ArrayList<>();
        if (count <= 0) {
            return ranges;
        }
        int start = 0;
        for (int index : breaks) {
            if (index <= start) {
                continue;
            }
            if (index >= count) {
                break;
            }
            ranges.add(new IntRange(start, index - 1));
            start = index;
        }
        ranges.add(new IntRange(start, count - 1));
        return ranges;
    }

    /** The break indexes (points that start a new segment), ascending; a read-only view. */
    public java.util.SortedSet<Integer> getBreaks() {
        return java.util.Collections.unmodifiableSortedSet(breaks);
    }

    /**
     * True when the point at index starts a segment after a break (a break at 0 starts none):
     * the recording was resumed there.
     */
    public boolean isLapStart(int index) {
        return index > 0 && breaks.contains(index);
    }

    /**
     * True when the point at index ends a segment because the next point starts a new one after
     * a break: the recording was paused there.
     */
    public boolean isLapEnd(int index) {
        return index >= 0 && breaks.contains(index + 1);
    }
}
