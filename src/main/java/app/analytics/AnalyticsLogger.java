package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics event log (Firebase Analytics).
 * <p>
 * The primary initialization (app.startup.AppInitializer) opens the analytics {@link #session} of
 * the running app; BaseActivity drops it when the app content is destroyed. Events logged while
 * no session is open open one first.
 */
public final class AnalyticsLogger {

    private static final String TAG = "AnalyticsLogger";

    /**
     * Analytics instance of the running app session, null before the app is initialized and
     * after its content is destroyed.
     */
    public static volatile FirebaseAnalytics session;

    private AnalyticsLogger() {
    }

    /**
     * Logs the analytics event {@code name} with its parameters (may be null). A failure
     * (analytics not available) is only logged.
     */
    public static void logEvent(String name, Bundle params) {
        try {
            FirebaseAnalytics analytics = session;
            if (analytics == null) {
                Context context = FirebaseApp.getInstance().getApplicationContext();
                analytics = FirebaseAnalytics.getInstance(context);
                session = analytics;
            }
            analytics.logEvent(name, params);
        } catch (RuntimeException e) {
            Log.w(TAG, "logEvent(" + name + ")", e);
        }
    }
}
