/*
 * Converts between pixels, dp and sp using an implementor's density (getDensity) and font scale
 * (l0): o0 multiplies by density, i0 and h0 divide by it, and the remaining methods build on
 * these. Packed sizes carry two floats as raw bits in the high and low 32 bits of a long.
 */
package app.units2;

import app.locus.core.r_2;
import kotlin.collections.CollectionsKt;

/**
 * Density values used for conversions between dp, sp and pixels.
 */
public interface c_2 {

    // 9205357640488583168L is the packed "unspecified" size, kept as is
    default long C0(long size) {
        if (size != 9205357640488583168L) {
            float x = o0(h_2.b(size));
            float y = o0(h_2.a(size));
            // Packs x into the high 32 bits and y into the low; masking y's bits with 0xffffffffL
            // stops sign extension from overwriting x.
            return (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL;
        }
        return 9205357640488583168L;
    }

    default int F(float value) {
        float px = o0(value);
        // Both positive and negative infinity return Integer.MAX_VALUE here.
        if (Float.isInfinite(px)) {
            return Integer.MAX_VALUE;
        }
        return Math.round(px);
    }

    // 4294967296L is the Sp unit type
    default float J(long sp) {
        if (!p_2.a(o_2.b(sp), 4294967296L)) {
            i_2.b("Only Sp can convert to Px");
        }
        return o0(m(sp));
    }

    float getDensity();

    default float h0(int px) {
        return px / getDensity();
    }

    default float i0(float px) {
        return px / getDensity();
    }

    // from font scale 1.03 up, a non-linear converter is used when available
    default long k(float value) {
        // Below 1.03 the value is simply divided by the font scale, e.g. 14 at scale 1.0 stays 14;
        // from 1.03 up, a converter looked up for the scale is used, falling back to division when
        // none exists.
        if (l0() >= 1.03F) {
            t5.a_2 converter = t5.b_2.a(l0());
            return on0.f_2.a0(converter != null ? converter.a(value) : value / l0(), 4294967296L);
        }
        return on0.f_2.a0(value / l0(), 4294967296L);
    }

    default long l(long size) {
        if (size != 9205357640488583168L) {
            return r_2.c(i0(Float.intBitsToFloat((int) (size >> 32))), i0(Float.intBitsToFloat((int) (size & 0xffffffffL))));
        }
        return 9205357640488583168L;
    }

    float l0();

    default float m(long sp) {
        if (!p_2.a(o_2.b(sp), 4294967296L)) {
            i_2.b("Only Sp can convert to Px");
        }
        if (l0() >= 1.03F) {
            t5.a_2 converter = t5.b_2.a(l0());
            if (converter == null) {
                float value = o_2.c(sp);
                return l0() * value;
            }
            return converter.b(o_2.c(sp));
        }
        float value = o_2.c(sp);
        return l0() * value;
    }

    default float o0(float value) {
        return getDensity() * value;
    }

    /**
     * Goes from px to dp through i0, then from dp to sp through k.
     */
    default long r(float px) {
        return k(i0(px));
    }

    default int u0(long sp) {
        return Math.round(J(sp));
    }
}
