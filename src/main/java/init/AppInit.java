package init;

import android.content.Context;

import app.ads.AppHelpers;

/**
 * Start-up check of the components that the system may start before the application has been
 * initialized in this process (the tasks job): the application's own entry-point check,
 * {@link AppHelpers#checkInitialization2(Context)}, which runs the primary initialization once and
 * returns at once afterwards.
 */
public final class AppInit {

    private AppInit() {
    }

    /** Makes sure the application is initialized before its structures (the task queue) are used. */
    public static void ensureReady(Context context) {
        AppHelpers.checkInitialization2(context);
    }
}
