package app.units2;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.fontscaling.FontScaleConverter;
import androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory;

/**
 * Compose density with Java-callable conversions between dp, sp and pixels. Implementations give
 * getDensity() and getFontScale(); sp values are packed TextUnit longs (see SpecializedSize).
 * From font scale 1.03 up, sp and dp convert through the platform's non-linear font scaling
 * curve when one exists for the scale, else linearly by the font scale.
 */
public interface Density extends androidx.compose.ui.unit.Density {

    /** Font scale from which the non-linear sp conversion applies. */
    float MIN_NON_LINEAR_FONT_SCALE = 1.03F;

    /** Wraps a Compose density (for example LocalDensity's value); returns it when it already is one. */
    static Density of(final androidx.compose.ui.unit.Density density) {
        if (density instanceof Density) {
            return (Density) density;
        }
        return new Density() {
            @Override
            public float getDensity() {
                return density.getDensity();
            }

            @Override
            public float getFontScale() {
                return density.getFontScale();
            }
        };
    }

    /** Dp to pixels: with density 2.75, 10 dp gives 27.5 px. */
    default float dpToPx(float dp) {
        return getDensity() * dp;
    }

    /** Dp to whole pixels, rounded; an infinite result gives Integer.MAX_VALUE. */
    default int dpToPxInt(float dp) {
        float px = dpToPx(dp);
        if (Float.isInfinite(px)) {
            return Integer.MAX_VALUE;
        }
        return Math.round(px);
    }

    /** Whole pixels to dp: with density 2, 30 px gives 15 dp. */
    default float pxToDpInt(int px) {
        return px / getDensity();
    }

    /** Packed sp size to dp; a size that is not in sp throws IllegalStateException. */
    default float toDp(long sp) {
        if ((sp & SpecializedSize.TYPE_MASK) != SpecializedSize.TYPE_SP) {
            throw new IllegalStateException("Only Sp can convert to Px");
        }
        float value = SpecializedSize.getValue(sp);
        float fontScale = getFontScale();
        if (fontScale >= MIN_NON_LINEAR_FONT_SCALE) {
            FontScaleConverter converter = FontScaleConverterFactory.INSTANCE.forScale(fontScale);
            if (converter != null) {
                return converter.convertSpToDp(value);
            }
        }
        return fontScale * value;
    }

    /** Packed sp size to pixels. */
    default float toPx2(long sp) {
        return dpToPx(toDp(sp));
    }

    /** Packed sp size to whole pixels, rounded. */
    default int toPxInt(long sp) {
        return Math.round(toPx2(sp));
    }

    /** Pixels to a packed sp size (inverse of toPx2). */
    default long pxToSp(float px) {
        float dp = px / getDensity();
        float fontScale = getFontScale();
        float sp = dp / fontScale;
        if (fontScale >= MIN_NON_LINEAR_FONT_SCALE) {
            FontScaleConverter converter = FontScaleConverterFactory.INSTANCE.forScale(fontScale);
            if (converter != null) {
                sp = converter.convertDpToSp(dp);
            }
        }
        return TextUnitKt.pack(SpecializedSize.TYPE_SP, sp);
    }
}
