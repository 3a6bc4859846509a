package prefs;

import app.dispatch3.AbstractPreference;

/**
 * Setting a preference's value from Java callers, in the default-argument form they use.
 */
public final class PrefsExtensionKt {

    private PrefsExtensionKt() {
    }

    /**
     * Sets {@code value} on {@code pref}. In {@code defaultsMask}, bit 2 leaves {@code force} and
     * bit 4 leaves {@code validate} at their default (false), as AbstractPreference does.
     *
     * @return true when the value was stored
     */
    public static boolean setValueWithDefaults(AbstractPreference pref, Object value, boolean force, boolean validate, int defaultsMask) {
        return AbstractPreference.setValueWithDefaults(pref, value, force, validate, defaultsMask);
    }
}
