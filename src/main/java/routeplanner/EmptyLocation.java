/*
 * A location placeholder holding nothing but a random long key, which goes to the superclass and
 * is returned as the timestamp; equality, hashing and toString rest on that key alone.
 */
package routeplanner;

import app.camera4.CameraUtils;

public final class EmptyLocation extends TimestampedValue {

    public final long key;

    public EmptyLocation() {
        // Every no-argument construction draws a fresh random key.
        this(nextKey());
    }

    private EmptyLocation(long j) {
        super(j);
        this.key = j;
    }

    private static long nextKey() {
        return kotlin.random.Random.Default.nextLong();
    }

    @Override
    public long getTimestamp() {
        return key;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmptyLocation)) {
            return false;
        }
        return this.key == ((EmptyLocation) other).key;
    }

    public int hashCode() {
        return Long.hashCode(key);
    }

    public String toString() {
        return CameraUtils.concatLongStrings(key, "EmptyLocation(id=", ")");
    }
}
