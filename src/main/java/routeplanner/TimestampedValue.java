/*
 * Abstract base that stores a single long timestamp, set once by the constructor and read through
 * getTimestamp.
 */
package routeplanner;

public abstract class TimestampedValue {
    public final long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public TimestampedValue(long n) {
        this.timestamp = n;
    }
}
