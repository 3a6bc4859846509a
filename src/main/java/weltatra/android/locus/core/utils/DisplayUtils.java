package weltatra.android.locus.core.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen values of the old screens: conversion of density-independent pixels, screen size set by
 * the screens ({@link #screenWidth}, {@link #screenHeight}), the screen size class and orientation.
 * Values come from the system resources, so no context is needed.
 */
public final class DisplayUtils {

    /** Width of the screen [px], set by the screens when they measure it. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /** Height of the screen [px], set by the screens when they measure it. */
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /** Extra logging of the old screens (off). */
    public static boolean debugEnabled = false;
    /** True on a large or extra-large screen (see {@link #isTablet()}). */
    public static boolean isTablet = isTablet();

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Pixels for the given density-independent pixels. */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    /** Same as {@link #dpToPx(float)}. */
    public static float dpToPixels(float dp) {
        return dpToPx(dp);
    }

    /** Same as {@link #dpToPx(float)}. */
    public static float dpToPixel(float dp) {
        return dpToPx(dp);
    }

    /** Same as {@link #dpToPx(float)}. */
    public static float toPixels(float dp) {
        return dpToPx(dp);
    }

    /** Same as {@link #dpToPx(float)}. */
    public static float getDpPixels(float dp) {
        return dpToPx(dp);
    }

    /**
     * Size class of the screen: 1 small, 2 normal, 3 large, 4 extra large (0 undefined), as
     * {@link Configuration#SCREENLAYOUT_SIZE_MASK}.
     */
    public static int getScreenSize() {
        return Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /** True on a large or extra-large screen. */
    public static boolean isTablet() {
        return getScreenSize() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when the screen is in portrait orientation. */
    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
