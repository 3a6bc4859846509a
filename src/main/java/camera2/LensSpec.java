/*
 * An immutable value holding a focal length and a sensor width and height in millimetres, with
 * equality across all three fields.
 */
package camera2;


import pointer.PointerUtils;

import v1.HashUtils;

public final class LensSpec {
    public final float focalLengthMm;
    public final float sensorWidthMm;
    public final float sensorHeightMm;

    public LensSpec(float focalLengthMm, float sensorWidthMm, float sensorHeightMm) {
        this.focalLengthMm = focalLengthMm;
        this.sensorWidthMm = sensorWidthMm;
        this.sensorHeightMm = sensorHeightMm;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LensSpec)) {
            return false;
        }
        LensSpec that = (LensSpec) other;
        // Float.compare makes NaN equal to NaN and tells 0.0f apart from -0.0f, which matches
        // Float.hashCode.
        if (Float.compare(this.focalLengthMm, that.focalLengthMm) != 0) {
            return false;
        }
        if (Float.compare(this.sensorWidthMm, that.sensorWidthMm) != 0) {
            return false;
        }

        return Float.compare(this.sensorHeightMm, that.sensorHeightMm) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes of all three fields that equals compares, with the focal length
        // scaled by 31 before mixing.
        return Float.hashCode(this.sensorHeightMm)
                + HashUtils.mixHash(
                Float.hashCode(this.focalLengthMm) * 31,
                this.sensorWidthMm,
                31
        );
    }

    @Override
    public final String toString() {
        // The labels read "ArLens" and "focalMm", not the class and field names.
        return PointerUtils.builderWithTwoFloats(
                        "ArLens(focalMm=",
                        this.focalLengthMm,
                        ", sensorWidthMm=",
                        this.sensorWidthMm,
                        ", sensorHeightMm="
                )
                .append(this.sensorHeightMm)
                .append(")")
                .toString();
    }
}
