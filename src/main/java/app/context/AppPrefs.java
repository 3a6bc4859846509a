/*
 * Keeps the app's preferences as static LazyValue holders, each built from a factory with a fixed
 * number, and offers typed getters that cast what getValue() returns. Most getters hand back the
 * preference objects themselves (PrefInteger, PrefBoolean), while isFlagEnabled and
 * isAnyOptionEnabled unwrap them to a plain boolean.
 */
package app.context;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;

import app.values.LazyValue;
import app.prefs.DefaultPrefFactory;

/**
 * Application preferences.
 */
public abstract class AppPrefs {

    public static final LazyValue flagEnabled = new LazyValue(new DefaultPrefFactory(24));
    public static final LazyValue otherPref = new LazyValue(new DefaultPrefFactory(25));
    public static final LazyValue additionalPref = new LazyValue(new DefaultPrefFactory(26));
    public static final LazyValue primaryOption = new LazyValue(new DefaultPrefFactory(27));
    public static final LazyValue secondaryOption = new LazyValue(new DefaultPrefFactory(28));
    public static final LazyValue prefCount = new LazyValue(new DefaultPrefFactory(29));
    public static final LazyValue settingsValue = new LazyValue(new SettingsFactory(0));

    public static PrefInteger getPrefCount() {
        return (PrefInteger) prefCount.getValue();
    }

    public static PrefBoolean getPrimaryOption() {
        return (PrefBoolean) primaryOption.getValue();
    }

    public static PrefBoolean getSecondaryOption() {
        return (PrefBoolean) secondaryOption.getValue();
    }

    public static boolean isFlagEnabled() {
        // flagEnabled holds a plain Boolean, not a PrefBoolean like primaryOption, so this cast
        // throws ClassCastException if its factory yields another type.
        return ((Boolean) flagEnabled.getValue()).booleanValue();
    }

    public static boolean isAnyOptionEnabled() {
        // Short-circuit: the secondary option is read only when the primary one is false.
        return ((Boolean) getPrimaryOption().getValue()).booleanValue() || ((Boolean) getSecondaryOption().getValue()).booleanValue();
    }
}
