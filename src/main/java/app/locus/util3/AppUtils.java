package app.locus.util3;

import android.graphics.Bitmap;

import app.svg.SvgImage;
import kotlin.ResultKt;

/**
 * Helpers of compiled coroutine and Compose code: the failure check of a resumed coroutine,
 * SQL placeholders and packed corner radii.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Rethrows the exception when a coroutine was resumed with a failure (Result.Failure). */
    public static void throwIfError(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Appends count "?" placeholders separated by "," (e.g. 3 gives "?,?,?"). */
    public static void appendPlaceholders(int count, StringBuilder sb) {
        for (int i = 0; i < count; i++) {
            sb.append('?');
            if (i < count - 1) {
                sb.append(',');
            }
        }
    }

    /** True when both packed corner radii (x and y float bits in one long) are the same. */
    public static boolean cornerRadiusEquals(long first, long second) {
        return first == second;
    }

    /**
     * Text of a packed corner radius: "CornerRadius.circular(x)" when x equals y, else
     * "CornerRadius.elliptical(x, y)", values with one decimal.
     */
    public static String cornerRadiusToString(long packed) {
        float x = Float.intBitsToFloat((int) (packed >> 32));
        float y = Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
        if (x == y) {
            return "CornerRadius.circular(" + oneDecimal(x) + ")";
        }
        return "CornerRadius.elliptical(" + oneDecimal(x) + ", " + oneDecimal(y) + ")";
    }

    private static String oneDecimal(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return Float.toString(value);
        }
        return Float.toString(Math.round(value * 10f) / 10f);
    }

    /**
     * The SVG image drawn into a new bitmap, at the width its configurator sets (see
     * {@link SvgImage#toBitmap()}).
     */
    public static Bitmap renderSvgToBitmap(SvgImage image) {
        return image.toBitmap();
    }

    /** As ResultKt.throwOnFailure. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
