/*
 * Value type holding a distance in meters.
 */
package app.bottombar;

public final class DistanceMeters implements Distance2 {
    public final double meters;

    public DistanceMeters(double d) {
        this.meters = d;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, which stays consistent with
        // Double.hashCode.
        return (obj instanceof DistanceMeters) && Double.compare(this.meters, ((DistanceMeters) obj).meters) == 0;
    }

    public final int hashCode() {
        return Double.hashCode(this.meters);
    }

    public final String toString() {
        return "Value(meters=" + this.meters + ")";
    }
}
