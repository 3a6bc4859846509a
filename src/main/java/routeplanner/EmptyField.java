/*
 * A placeholder value whose only data is a random long key, passed to the superclass and returned
 * as the timestamp, so equality, hashing and toString all depend on that key alone.
 */
package routeplanner;

import app.camera4.CameraUtils;

public final class EmptyField extends TimestampedValue {

    public final long key;

    public EmptyField() {
        // Each no-argument construction draws a fresh random key.
        this(nextKey());
    }

    private EmptyField(long j) {
        super(j);
        this.key = j;
    }

    private static long nextKey() {
        return kotlin.random.Random.Default.nextLong();
    }

    @Override // routeplanner.TimestampedValue
    public long getTimestamp() {
        return key;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmptyField)) {
            return false;
        }
        return this.key == ((EmptyField) other).key;
    }

    public int hashCode() {
        return Long.hashCode(key);
    }

    public String toString() {
        return CameraUtils.concatLongStrings(key, "EmptyField(id=", ")");
    }
}
