/*
 * A deadline on the System.nanoTime clock: remainingNanos returns the time left, floored at 0 once
 * it has passed, or Long.MAX_VALUE when infinite.
 */
package app.settings.ui2;

public final class Deadline {

    public long deadlineNanos;
    public boolean infinite;

    public Deadline(long deadlineNanos, boolean infinite) {
        this.deadlineNanos = deadlineNanos;
        this.infinite = infinite;
    }

    public long remainingNanos() {
        if (this.infinite) {
            return Long.MAX_VALUE;
        }
        return Math.max(0L, this.deadlineNanos - System.nanoTime());
    }

    public Deadline() {
    }
}
