package app.text;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;

import app.ads.GeneralUtilsKt;

/**
 * Styled-text helpers for Java callers that build spannable texts.
 */
public final class SpanHelper {

    private SpanHelper() {
    }

    /**
     * Appends {@code text} to {@code builder} with the given style: GeneralUtilsKt's
     * appendStyledText in its Java form, whose {@code defaults} mask tells which arguments take
     * their default (bit 2 scale 1, bit 4 default typeface, bit 8 no style, bit 16 no colour,
     * bit 32 not crossed, bit 64 no superscript, bit 128 no separator).
     */
    public static void appendStyledText(SpannableStringBuilder builder, CharSequence text,
            float scaleFactor, Typeface typeface, int style, int color, boolean isCrossed,
            boolean isSuperscript, int defaults) {
        GeneralUtilsKt.appendStyledText(builder, text, scaleFactor, typeface, style, color,
                isCrossed, isSuperscript, defaults);
    }
}
