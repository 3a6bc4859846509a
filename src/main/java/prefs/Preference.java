package prefs;

import app.dispatch3.AbstractPreference;

/**
 * Setting a preference's value from Java in the call shape of Kotlin's default arguments.
 */
public final class Preference {

    private Preference() {
    }

    /**
     * Sets {@code value} on {@code pref}; in {@code defaultsMask}, bit 2 stands for the default of
     * {@code force} and bit 4 for the default of {@code validate} (both false).
     */
    public static boolean setValue(AbstractPreference pref, Object value, boolean force, boolean validate,
            int defaultsMask) {
        return AbstractPreference.setValueWithDefaults(pref, value, force, validate, defaultsMask);
    }
}
