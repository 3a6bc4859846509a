package com.dradenia.locus.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Small helpers for views of the classic (View based) screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Sets (or with null clears) the background drawable of the view. */
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * Draws the view in a software layer, for views whose drawing (custom drawables with paths
     * and shadows) is not supported or differs under hardware acceleration.
     */
    public static void disableHardwareAcceleration(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Size in pixels of the area the window is shown in (x = width, y = height), following the
     * current orientation.
     */
    public static Point getScreenSize(Window window) {
        WindowManager windowManager = window.getWindowManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
            return new Point(bounds.width(), bounds.height());
        }
        Point size = new Point();
        //noinspection deprecation
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
