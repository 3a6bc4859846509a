package app.prefs;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

/**
 * Settings of the rate-us prompt that no settings holder of this version declares.
 */
public final class PrefStore {

    /**
     * Name of the {@link app.rateus.RateUsTrigger} after which the app may ask for a rating.
     * From its callers: RateUsManager.resolveTrigger matches it by name (ignoring case) and treats
     * an absent or unknown value as MANUAL, so MANUAL is the default.
     */
    public static final PrefString rateUsTrigger = new PrefString("KEY_S_RATE_US_TRIGGER", "MANUAL");

    private PrefStore() {
    }
}
