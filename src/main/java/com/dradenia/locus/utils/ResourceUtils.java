package com.dradenia.locus.utils;

import android.content.Context;

import app.context.AppContextHolder;

/**
 * Texts from the app's resources, read through the current context of the app (the visible
 * activity, or the application), so they follow the language chosen in the app.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    private static Context context() {
        return AppContextHolder.INSTANCE.getContext();
    }

    /** The text of a string resource. */
    public static String getString(int resId) {
        return context().getString(resId);
    }

    /** The text of a string resource with its placeholders filled by args. */
    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    /** The text of a string resource with its placeholders filled by args. */
    public static String getFormattedString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    /** Same as {@link #getFormattedString(int, Object...)}, with the values given first. */
    public static String getFormattedString(Object[] args, int resId) {
        return context().getString(resId, args);
    }
}
