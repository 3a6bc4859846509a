package ui;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sizes of dialog windows (DialogBuilder's DialogSize values).
 */
public final class WindowUtils {

    /**
     * Width of a MIDDLE dialog, capped by the screen width. The value is chosen here (the callers
     * only tell that MIDDLE lies between the default wrapped width and the full width).
     */
    private static final float MIDDLE_WIDTH_DP = 480.0F;

    private WindowUtils() {
    }

    /** The window takes the whole screen width; its height is kept. */
    public static void expandWidth(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
    }

    /** A fixed middle width (at most the screen width); the height is kept. */
    public static void setMiddleWidth(Window window) {
        DisplayMetrics metrics = window.getContext().getResources().getDisplayMetrics();
        int middle = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIDDLE_WIDTH_DP, metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setLayout(Math.min(middle, metrics.widthPixels), params.height);
    }

    /**
     * Limits both sides of the window to maxSizePx: a side wider (or taller) than that, including
     * one that fills the screen, is cut down to it.
     */
    public static void setMaxSize(Window window, int maxSizePx) {
        DisplayMetrics metrics = window.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = params.width;
        if (width == ViewGroup.LayoutParams.MATCH_PARENT || width > maxSizePx) {
            width = Math.min(maxSizePx, metrics.widthPixels);
        }
        int height = params.height;
        if (height == ViewGroup.LayoutParams.MATCH_PARENT || height > maxSizePx) {
            height = Math.min(maxSizePx, metrics.heightPixels);
        }
        window.setLayout(width, height);
    }
}
