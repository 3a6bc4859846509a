package app.platform;

import android.os.Build;

/**
 * Android version flags of the running device that the notification builder
 * (app.feedback.NotificationHelper) reads.
 */
public final class AndroidVersion {

    /**
     * Android 7.0 (API 24) or newer: the notification header itself shows the app's icon and name,
     * so the app's launcher icon is not added again as the large icon.
     */
    public static final boolean hideLargeIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    private AndroidVersion() {
    }
}
