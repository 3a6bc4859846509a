package app.dispatch6;

import java.util.LinkedList;

/**
 * Small helpers picked by the kind given at construction.
 * Kind 11 (HxmReader): the cadence filter of a Zephyr HxM belt. {@link #target} holds the newest
 * stride counts (frame byte 54, newest first, at most 10; the reader adds and trims them). The belt
 * sends one data frame per second and its stride count is an 8-bit counter that wraps at 256, so
 * the strides between the oldest and the newest sample over the seconds between them give the
 * cadence in strides per minute.
 */
public final class ActionDispatcher {
    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind) {
        if (kind != 11) {
            throw new IllegalArgumentException("ActionDispatcher kind " + kind + " is not built");
        }
        this.kind = kind;
        this.target = new LinkedList<Integer>();
    }

    /**
     * The cadence in strides per minute over the kept samples, or -1 while fewer than two samples
     * are kept.
     */
    public int computeCadence() {
        LinkedList<?> samples = (LinkedList<?>) target;
        int count = samples.size();
        if (count < 2) {
            return -1;
        }
        int newest = ((Number) samples.getFirst()).intValue() & 0xFF;
        int oldest = ((Number) samples.getLast()).intValue() & 0xFF;
        // the counter wraps at 256
        int strides = (newest - oldest) & 0xFF;
        int seconds = count - 1;
        return Math.round(strides * 60.0F / seconds);
    }
}
