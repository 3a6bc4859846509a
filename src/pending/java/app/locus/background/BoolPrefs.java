package app.locus.background;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import app.values.LazyValue;

import providers.CacheConfig;

public abstract class BoolPrefs {

    public static final LazyValue firstBoolPref;
    public static final LazyValue secondBoolPref;
    public static final LazyValue thirdBoolPref;

    static {
        // Each value is created lazily from its own CacheConfig id, not when the class loads.
        firstBoolPref = new LazyValue(new CacheConfig(2));
        secondBoolPref = new LazyValue(new CacheConfig(3));
        thirdBoolPref = new LazyValue(new CacheConfig(4));
    }

    /**
     * The cast fails if the lazy value does not yield a PrefBoolean.
     */
    public static PrefBoolean getBoolPref() {
        return (PrefBoolean) thirdBoolPref.getValue();
    }
}
