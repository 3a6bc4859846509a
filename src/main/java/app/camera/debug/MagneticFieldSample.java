/*
 * Immutable pair of a magnetic field magnitude and the sensor accuracy that came with it, with
 * value-based equality.
 */
package app.camera.debug;

public final class MagneticFieldSample {
    public final float magnitude;
    public final int accuracy;

    public MagneticFieldSample(float magnitude, int accuracy) {
        this.magnitude = magnitude;
        this.accuracy = accuracy;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof MagneticFieldSample)) {
            return false;
        }

        MagneticFieldSample that = (MagneticFieldSample) other;
        // Float.compare treats two NaN magnitudes as equal but 0.0 and -0.0 as different,
        // consistent with Float.hashCode.
        return Float.compare(this.magnitude, that.magnitude) == 0 && this.accuracy == that.accuracy;
    }

    public final int hashCode() {
        return (Float.hashCode(magnitude) * 31) + Integer.hashCode(accuracy);
    }

    public final String toString() {
        // The magnitude is printed under the label magnitudeUt.
        return "MagneticFieldSample(magnitudeUt=" + magnitude + ", accuracy=" + accuracy + ")";
    }
}
