/*
 * Formats text shown to users: it rounds decimals and uses a chosen decimal separator, turns alpha
 * percentages into words or numbers, builds styled spannables in light, dark or given colors, and
 * splits pipe-separated lists. The default typeface and a shared line BreakIterator are set up
 * once in the static block, next to a singleton INSTANCE.
 */
package app.context;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;

import kotlin.math.MathKt;
import app.camera8.LocusUtilKt;
import app.ads.GeneralUtilsKt;
import app.camera4.CameraUtils;
import kotlin.text.StringsKt;
import app.graphics.ThemeColors;

import java.text.BreakIterator;
import java.util.ArrayList;

import weltatra.android.locus.R;

public final class TextFormatUtils {
    public static final TextFormatUtils INSTANCE = new TextFormatUtils();
    public static final Typeface defaultTypeface;
    public static final BreakIterator lineBreaker;

    static {
        Typeface typeface = Typeface.DEFAULT;
        defaultTypeface = typeface;
        lineBreaker = BreakIterator.getLineInstance();
    }

    public static String formatDecimal(double d, int i, char c) {
        // Rounds to i decimals before formatting, then replaces '.' with c. For example, d =
        // 3.14159 and i = 2 give round(314.159) = 314, and 314 / 100 = 3.14; with c = ',' the dot
        // becomes a comma.
        double pow = Math.pow(10.0d, i);
        return LocusUtilKt.removeRedundantZeros2(FormatUtils.formatDecimalEnglish(1, i, MathKt.roundToLong(d * pow) / pow)).replace('.', c);
    }

    public static String formatAlphaPercent(int i) {
        // 0 and 100 map to the transparent and opaque strings. Any other value, including one
        // outside 0 to 100, goes to CameraUtils.prependInt with " %".
        if (i == 0) {
            return ResourceUtils.getStringRes(R.string.transparent);
        }
        if (i != 100) {
            return CameraUtils.prependInt(i, " %");
        }
        return ResourceUtils.getStringRes(R.string.opaque);
    }

    public static SpannableStringBuilder toSpannable(CharSequence charSequence, boolean z) {
        // z picks the light text color, otherwise the dark one. The other appendStyledText
        // arguments are the same in all three toSpannable variants.
        if (z) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            GeneralUtilsKt.appendStyledText(builder, charSequence, 0.0f, null, 1, ThemeColors.getLightTextColor(), false, false, 230);
            return builder;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        GeneralUtilsKt.appendStyledText(builder, charSequence, 0.0f, null, 1, ThemeColors.getDarkTextColor(), false, false, 230);
        return builder;
    }

    /**
     * The text in the given color, with the same styling as the light/dark variant above.
     */
    public static SpannableStringBuilder toSpannable(CharSequence charSequence, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        GeneralUtilsKt.appendStyledText(builder, charSequence, 0.0f, null, 1, color, false, false, 230);
        return builder;
    }

    public static ArrayList splitPipeList(String str) {
        // An empty string gives an empty list rather than one empty entry. Otherwise empty
        // segments are kept, so "a||b" gives [a, "", b].
        if (str.length() == 0) {
            return new ArrayList();
        }
        return new ArrayList(StringsKt.split(str, new String[]{"|"}, false, 0));
    }
}
