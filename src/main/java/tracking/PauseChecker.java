package tracking;

import java.util.BitSet;
import java.util.List;

/**
 * Answers for the points of a track whether they follow a pause: the track's breaks are the
 * indexes of the points that start a new segment, so the step from the previous point to such a
 * point is a pause.
 */
public final class PauseChecker {

    private final BitSet breaks = new BitSet();

    /** @param breakIndexes indexes of the points that start a new segment (may be null) */
    public PauseChecker(List<Integer> breakIndexes) {
        if (breakIndexes != null) {
            for (Integer index : breakIndexes) {
                if (index != null && index >= 0) {
                    breaks.set(index);
                }
            }
        }
    }

    /** True when the point at index starts a new segment (the step to it is a pause). */
    public boolean isPaused(int index) {
        return index >= 0 && breaks.get(index);
    }

    /** Same as isPaused: the track has a break before the point at index. */
    public boolean hasBreak(int index) {
        return isPaused(index);
    }
}
