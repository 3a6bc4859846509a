package com.dradenia.locus.settings;

import android.app.Activity;

import java.lang.ref.WeakReference;

import weltatra.android.locus.core.gui.extension.CustomActivity;

/**
 * AppSettings2's getCurrentActivity() and getCustomActivity(), lines unchanged, out of the build: they give the
 * front activity as the older version's base activity (weltatra...gui.extension.CustomActivity), and only that
 * version's screens call them (CustomActivity itself, ServerData, FieldNotesScreen, GcOfflinizerService,
 * DataExportActivity, ChannelConf, the old sliding menus and actions): no file the start builds does, so
 * CustomActivity and the old screens it reaches stay out.
 */
final class AppSettings2UnbuiltCases {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /** The activity in front when it is one of the app's custom activities, otherwise null. */
    public static CustomActivity getCurrentActivity() {
        Object activity = currentActivity.get();
        return activity instanceof CustomActivity ? (CustomActivity) activity : null;
    }

    /** Same as {@link #getCurrentActivity()}. */
    public static CustomActivity getCustomActivity() {
        return getCurrentActivity();
    }

}
