/*
 * Three shared SpeedModifier instances whose kind picks the formula in apply. SLOPE (0) scales the
 * speed by a quadratic in the slope, ENERGY (1) by a clamped polynomial, and NONE (2) or any other
 * kind returns the speed unchanged.
 */
package app.activity5;

import kotlin.ranges.RangesKt;

public final class ModifierType implements SpeedModifier {
    public static final ModifierType SLOPE;
    public static final ModifierType ENERGY;
    public static final ModifierType NONE;

    public final int kind;

    static {
        SLOPE = new ModifierType(0);
        ENERGY = new ModifierType(1);
        NONE = new ModifierType(2);
    }

    public ModifierType(int kind) {
        this.kind = kind;
    }

    @Override
    public final float apply(float speed, float slope) {
        switch (kind) {
            case 0:
                // Uphill the factor is 1 + 100*s*s with s capped at 0.25, so 0.1 gives x2 and 0.25
                // or steeper gives x7.25. Zero or downhill slopes use 1 - 10*s*s with s floored at
                // -0.25, so -0.1 gives x0.9 and the floor gives x0.375.
                if (slope > 0.0f) {
                    float cut = Math.min(slope, 0.25f);
                    return (cut * cut * 100.0f + 1.0f) * speed;
                }
                float neg = Math.max(slope, -0.25f);
                return (1.0f - neg * neg * 10.0f) * speed;
            case 1: {
                // Polynomial in the clamped slope, normalised by its value at zero slope
                float s = RangesKt.coerceIn(slope, -0.45f, 0.45f);
                float s2 = s * s;
                float s3 = s2 * s;
                float s4 = s3 * s;
                float power = s * 19.6f + (s2 * 51.9f + (s4 * s * 280.5f - s4 * 58.7f - s3 * 76.8f)) + 2.5f;
                return power / 2.5f * speed;
            }
            default:
                return speed;
        }
    }
}
