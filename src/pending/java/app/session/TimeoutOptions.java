/*
 * Value object for session timeouts: an initial timeout, an additional time and an idle timeout,
 * each fixed at construction. Equality compares only the three durations, while hashCode and
 * toString also fold in the shared time source.
 */
package app.session;

import kotlin.time.DurationUnit;

public final class TimeoutOptions {

    public final long initialTimeout;

    public final long additionalTime;

    public final long idleTimeout;

    public TimeoutOptions() {
        DurationUnit durationUnit = DurationUnit.SECONDS;
        // Defaults are 45 seconds of initial timeout and 5 seconds each of additional and idle
        // time, turned into duration values by zc.a_2.C0.
        long initial_timeout = zc.a_2.C0(45, durationUnit);
        long additional_time = zc.a_2.C0(5, durationUnit);
        long idle_timeout = zc.a_2.C0(5, durationUnit);
        this.initialTimeout = initial_timeout;
        this.additionalTime = additional_time;
        this.idleTimeout = idle_timeout;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimeoutOptions)) {
            return false;
        }
        TimeoutOptions options = (TimeoutOptions) other;
        // The time source is left out because every instance uses the same shared one.
        return this.initialTimeout == options.initialTimeout && this.additionalTime == options.additionalTime && this.idleTimeout == options.idleTimeout;
    }

    @Override
    public final int hashCode() {
        // Folds the three durations through de.k_2.c, starting from the initial timeout's hash
        // times 31.
        int hash = de.k_2.c(de.k_2.c(Long.hashCode(this.initialTimeout) * 31, this.additionalTime, 31), this.idleTimeout, 31);
        // Every instance adds the same shared source's hash, so equal options still hash equally.
        return TimeSourceHolder.timeSource.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Each duration is formatted by rn0.a_2.i rather than printed as a raw long.
        return "TimeoutOptions(initialTimeout=" + rn0.a_2.i(this.initialTimeout) + ", additionalTime=" + rn0.a_2.i(this.additionalTime) + ", idleTimeout=" + rn0.a_2.i(this.idleTimeout) + ", timeSource=" + TimeSourceHolder.timeSource + ')';
    }
}
