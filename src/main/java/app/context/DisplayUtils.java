/*
 * Caches screen metrics in static fields and derives pixel sizes, density buckets and screen size
 * categories from them. initDisplayMetrics must run first: it fills density, densityDpi, width,
 * height and the diagonal. Until it runs, density and size are zero, so getDpPixels and
 * getScreenCategory log an error and fall back to defaults, and getDpPixelsChecked throws.
 * dpToSystemPixels and getRect read the platform directly and need no setup.
 */
package app.context;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import device.window.DeviceApiHelper;
import platform.AndroidVersion;

import java.security.InvalidParameterException;

/**
 * Helper class for display utilities.
 */
public abstract class DisplayUtils {

    public static final double SQRT_2 = Math.sqrt(2);

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Stays -1 until initDisplayMetrics computes it.
     */
    public static double screenDiagonalInches = -1.0;
    public static float density;
    public static int densityDpi;
    public static int screenRotation;
    public static long lastUpdateMillis;

    public static final String getDensityBucket() {
        // Only the exact standard dpi values match; any other value, such as 0 before init or 400,
        // returns mdpi.
        switch (DisplayUtils.densityDpi) {
            case 120:
                return "ldpi";
            case 240:
                return "hdpi";
            case 320:
                return "xhdpi";
            case 480:
                return "xxhdpi";
            case 640:
                return "xxxhdpi";
            case 160:
                return "mdpi";
            default:
                return "mdpi";
        }
    }

    /** Dp in pixels, as getDpPixels. */
    public static float getDpPixels2(float dp) {
        return getDpPixels(dp);
    }

    public static final float getDpPixels(float dp) {
        float f = DisplayUtils.density;
        // Zero density means initDisplayMetrics has not run yet. The error is logged only when the
        // category allows priority 6, and a density of 2 is assumed.
        if (f == 0.0f) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.config.minPriority <= 6) {
                ILogger log = Logger.instance;
                (log == null ? LoggerDefault.INSTANCE : log).error(Logger.buildTag(logCategory, null), "getDpPixels(" + dp + ")", null);
            }
            return 2.0f * dp;
        }
        float f2 = f * dp;
        // Keeps the sign but makes the size at least one pixel. For example, at density 2, 0.2 dp
        // gives 0.4, returned as 1; -0.2 dp gives -1; and 0 dp gives 1.
        return f2 >= 0.0f ? Math.max(1.0f, f2) : Math.min(-1.0f, f2);
    }

    public static final float getDpPixelsChecked(float dp) {
        float f = DisplayUtils.density;
        // Unlike getDpPixels, there is no fallback and no clamping: it throws before init and
        // otherwise returns the plain product, e.g. 2.5 x 4 dp = 10.
        if (f == 0.0f) {
            throw new InvalidParameterException("getDpPixels(" + dp + "), density not yet ready");
        }
        return f * dp;
    }

    public static final float dpToSystemPixels(float dp) {
        // Reads the density from the system resources instead of the cached field, so it does not
        // depend on initDisplayMetrics.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static final ScreenCategory getScreenCategory() {
        if (DisplayUtils.screenWidth == 0 || DisplayUtils.screenHeight == 0) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.config.minPriority <= 6) {
                ILogger log = Logger.instance;
                (log == null ? LoggerDefault.INSTANCE : log).error(Logger.buildTag(logCategory, null), "getScreenCategory(), system not yet ready!", null);
            }
            return ScreenCategory.MEDIUM;
        }
        // Classifies by pixel count, not physical size. For example, 1080 x 1920 = 2,073,600 gives
        // XXLARGE, 480 x 800 = 384,000 gives LARGE, and 320 x 480 = 153,600 sits exactly on the
        // MEDIUM bound.
        int i = DisplayUtils.screenWidth * DisplayUtils.screenHeight;
        if (i >= 1555200) {
            return ScreenCategory.XXLARGE;
        }
        if (i >= 691200) {
            return ScreenCategory.XLARGE;
        }
        if (i >= 307200) {
            return ScreenCategory.LARGE;
        }
        return i >= 153600 ? ScreenCategory.MEDIUM : ScreenCategory.SMALL;
    }

    public static final boolean isLandscape() {
        // A square screen counts as portrait.
        return DisplayUtils.screenWidth > DisplayUtils.screenHeight;
    }

    public static final void initDisplayMetrics(ContextWrapper contextWrapper) {
        DisplayMetrics displayMetrics = contextWrapper.getResources().getDisplayMetrics();
        DisplayUtils.density = displayMetrics.density;
        DisplayUtils.densityDpi = displayMetrics.densityDpi;
        // "window" is the window service name, so the cast to WindowManager below holds.
        Object systemService = contextWrapper.getSystemService("window");
        WindowManager windowManager = (WindowManager) systemService;
        // From API 30 the size comes from the current window metrics bounds; older versions ask
        // the default display for its real size. Both give pixels.
        if (AndroidVersion.apiEqualOrGreaterThan30) {
            Rect bounds = DeviceApiHelper.getWindowBounds(windowManager.getCurrentWindowMetrics());
            DisplayUtils.screenWidth = bounds.width();
            DisplayUtils.screenHeight = bounds.height();
        } else {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            DisplayUtils.screenWidth = point.x;
            DisplayUtils.screenHeight = point.y;
        }
        // Diagonal in inches by Pythagoras on the pixel sizes divided by densityDpi. For example,
        // 1080 x 1920 at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59.
        double pow = Math.pow((double) DisplayUtils.screenWidth / DisplayUtils.densityDpi, 2.0d);
        double pow2 = Math.pow((double) DisplayUtils.screenHeight / DisplayUtils.densityDpi, 2.0d);
        DisplayUtils.screenDiagonalInches = Math.sqrt(pow + pow2);
    }

    /**
     * Bounds of a view in the coordinates of one of its ancestors, e.g. a bottom sheet in its
     * coordinator layout.
     */
    public static Rect getRect(android.view.View child, android.view.ViewGroup parent) {
        Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
        // Moves the rect from the child's own coordinates into the parent's; the child must be a
        // descendant of parent, or the platform call throws.
        parent.offsetDescendantRectToMyCoords(child, rect);
        return rect;
    }
}
