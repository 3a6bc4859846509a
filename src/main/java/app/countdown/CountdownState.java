/*
 * Immutable pair of remaining and total milliseconds with value equality, so two states holding
 * the same two numbers compare equal and hash alike.
 */
package app.countdown;

public final class CountdownState {
    public final long remainingMs;
    public final long totalMs;

    public CountdownState(long remainingMs, long totalMs) {
        this.remainingMs = remainingMs;
        this.totalMs = totalMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CountdownState)) {
            return false;
        }
        CountdownState countdownState = (CountdownState) other;
        return this.remainingMs == countdownState.remainingMs && this.totalMs == countdownState.totalMs;
    }

    @Override
    public final int hashCode() {
        // Multiplies the remainingMs hash by 31 and adds the totalMs hash; e.g. remainingMs 1 and
        // totalMs 2 give 1*31 + 2 = 33.
        return (Long.hashCode(this.remainingMs) * 31) + Long.hashCode(this.totalMs);
    }

    @Override
    public final String toString() {
        return "State(remainingMs=" + this.remainingMs + ", totalMs=" + this.totalMs + ")";
    }
}
