package app.tasks2;

/**
 * Locally stored value for the data source, together with the time
 * it was created and its maximum age.
 */

public final class TimedDataValue {

    public final double value;
    public final long createdAt;


    public TimedDataValue(double value) {
        this.value = value;
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimedDataValue)) {
            return false;
        }
        // createdAt is ignored, so values created at different times compare equal. This matches
        // hashCode.
        TimedDataValue dataValue = (TimedDataValue) other;
        return Double.compare(value, dataValue.value) == 0;
    }

    @Override
    public final int hashCode() {
        // The 10000 term is constant, so the hash varies with value only.
        return (Double.hashCode(value) * 31) + Long.hashCode(10000L);
    }

    @Override
    public final String toString() {
        // The max age of 10000 is fixed, not stored per instance.
        return "DataValue(value=" + value + ", maxAge=" + 10000 + ')';
    }
}
