package app.ads;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;

/**
 * Java-facing copies of the styled-text helpers of GeneralUtilsKt.kt (same behaviour; the
 * Kotlin file's own class is GeneralUtilsKtKt).
 */
public final class GeneralUtilsKt {

    private GeneralUtilsKt() {
    }

    /** Appends the text, preceded by the separator when the builder is not empty; empty text adds nothing. */
    public static void appendWithSeparator(SpannableStringBuilder sb, String text, String separator) {
        if (text.isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(separator);
        }
        sb.append(text);
    }

    /**
     * Appends styled text. The defaults mask tells, as in a Kotlin default-argument call, which
     * arguments take their default: bit 1 scaleFactor (1), bit 2 typeface (default), bit 3 style
     * (0 = none), bit 4 color (0 = none), bit 5 isCrossed, bit 6 isSuperscript, bit 7 the
     * separator ("", put between texts when the builder is not empty). Empty text adds nothing.
     */
    public static void appendStyledText(SpannableStringBuilder sb, CharSequence text, float scaleFactor,
            Typeface typeface, int style, int color, boolean isCrossed, boolean isSuperscript, int defaults) {
        if ((defaults & 2) != 0) {
            scaleFactor = 1.0f;
        }
        if ((defaults & 4) != 0) {
            typeface = null;
        }
        if ((defaults & 8) != 0) {
            style = 0;
        }
        if ((defaults & 16) != 0) {
            color = 0;
        }
        if ((defaults & 32) != 0) {
            isCrossed = false;
        }
        if ((defaults & 64) != 0) {
            isSuperscript = false;
        }
        appendStyledText(sb, text, scaleFactor, typeface, style, color, isCrossed, isSuperscript, "");
    }

    /** Appends the text with the given style; 1 scale, a null typeface, style 0 and color 0 add no span. */
    public static void appendStyledText(SpannableStringBuilder sb, CharSequence text, float scaleFactor,
            Typeface typeface, int style, int color, boolean isCrossed, boolean isSuperscript, String separator) {
        if (text.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(separator);
        }
        int start = sb.length();
        sb.append(text);
        int end = sb.length();
        if (scaleFactor != 1.0f) {
            sb.setSpan(new RelativeSizeSpan(scaleFactor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 0 means no color, so a fully transparent color can't be applied this way
        if (color != 0) {
            sb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (typeface != null && typeface != Typeface.DEFAULT && Build.VERSION.SDK_INT >= 28) {
            sb.setSpan(new TypefaceSpan(typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style != 0) {
            sb.setSpan(new StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isCrossed) {
            sb.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isSuperscript) {
            sb.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Port of GeneralUtilsKt.kt createStyledText(text, style, color): a new builder with the text in that style and color. */
    public static SpannableStringBuilder createStyledText(CharSequence text, int style, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendStyledText(builder, text, 1.0f, Typeface.DEFAULT, style, color, false, false, "");
        return builder;
    }
}
