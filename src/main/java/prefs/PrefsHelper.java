package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the preferences of the messaging library (its own preference file), where the
 * proxy-notification flags are kept.
 */
public final class PrefsHelper {
    /**
     * Name of the messaging library's preference file.
     */
    public static final String MESSAGING_PREFERENCES = "com.google.firebase.messaging";

    private PrefsHelper() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(MESSAGING_PREFERENCES, Context.MODE_PRIVATE);
    }
}
