package app.units2;

/**
 * Boxed density-independent length (dp). Two values are equal when Float.compare sees them
 * equal, so NaN equals NaN (the "unspecified" dp) and 0.0 differs from -0.0.
 */
public final class Dp implements Comparable<Dp> {
    public final float value;

    public Dp(float value) {
        this.value = value;
    }

    /** Equality of two raw dp values. */
    public static boolean areEqual(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    /** Orders two raw dp values: negative when a is smaller, 0 when equal, positive when larger. */
    public static int compare(float a, float b) {
        return Float.compare(a, b);
    }

    @Override
    public int compareTo(Dp other) {
        return Float.compare(this.value, other.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Dp && Float.compare(this.value, ((Dp) o).value) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.value);
    }

    /** "Dp.Unspecified" for NaN, else the value followed by ".dp", for example "4.0.dp". */
    @Override
    public String toString() {
        if (Float.isNaN(this.value)) {
            return "Dp.Unspecified";
        }
        return this.value + ".dp";
    }
}
