package compat;

import android.app.ActivityOptions;

/**
 * ActivityOptions calls that exist only from API 34 (Android 14); callers check the SDK level.
 */
public final class ActivityOptionsApi34 {

    private ActivityOptionsApi34() {
    }

    /**
     * From API 34 a PendingIntent sent by this app may start its activity only when the sender
     * opts in; this allows it, as a Play services resolution intent needs. Returns the same options.
     */
    public static ActivityOptions apply(ActivityOptions options) {
        options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
        return options;
    }
}
