package app.crashlytics.log;

import android.util.Log;

import app.firebase.ContentFactory;

/**
 * Basic implementation of {@link CrashLogListener} interface which only checks whether
 * debug logging is enabled for the Firebase Crashlytics tag.
 */
public final class CrashlyticsLogListener implements CrashLogListener {

    /**
     * Checks if debug logging is enabled for Crashlytics.
     * @param factory model with content.
     */
    @Override
    public final void checkCrashlyticsLoggable(ContentFactory factory) {
        // Queries debug logging for the "FirebaseCrashlytics" tag; the argument is not read.
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    }
}
