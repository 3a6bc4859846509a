package app.locus.background;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import app.values.LazyValue;

import providers.CacheConfig;

public abstract class BoolPrefs {

    public static final LazyValue firstBoolPref;
    public static final LazyValue secondBoolPref;
    public static final LazyValue thirdBoolPref;
    /** The lock-screen switch (thirdBoolPref), taken when the class loads, for Kotlin callers: the preset editor lists it under "Display". */
    public static final PrefBoolean prefViewMapRotate;

    static {
        // Each value is created lazily from its own CacheConfig id, not when the class loads.
        firstBoolPref = new LazyValue(new CacheConfig(2));
        secondBoolPref = new LazyValue(new CacheConfig(3));
        thirdBoolPref = new LazyValue(new CacheConfig(4));
        prefViewMapRotate = (PrefBoolean) thirdBoolPref.getValue();
    }

    /**
     * The cast fails if the lazy value does not yield a PrefBoolean.
     */
    public static PrefBoolean getBoolPref() {
        return (PrefBoolean) thirdBoolPref.getValue();
    }

    /** The same switch as {@link #getBoolPref()}; PremiumActions lists it among the display settings. */
    public static PrefBoolean getPref() {
        return getBoolPref();
    }
}
