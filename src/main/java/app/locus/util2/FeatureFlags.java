/*
 * Holds configuration flags as Kotlin lazy values, each built from a ConfigSupplier with its own
 * index, computed on the first getValue and then cached. showShop is the same Lazy instance as
 * settingFlag12, so both share one evaluation.
 */
package app.locus.util2;

import app.locus.ui.ConfigSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Lazily evaluated feature flags.
 */
public abstract class FeatureFlags {

    public static final Lazy settingFlag10 = LazyKt.lazy(new ConfigSupplier(10));

    public static final Lazy settingFlag11 = LazyKt.lazy(new ConfigSupplier(11));

    public static final Lazy settingFlag12 = LazyKt.lazy(new ConfigSupplier(12));

    public static final Lazy settingFlag13 = LazyKt.lazy(new ConfigSupplier(13));

    public static final Lazy settingFlag14 = LazyKt.lazy(new ConfigSupplier(14));

    static {
        // created, but not kept
        LazyKt.lazy(new ConfigSupplier(15));
    }

    public static final Lazy settingFlag16 = LazyKt.lazy(new ConfigSupplier(16));

    /**
     * Whether the Locus Shop is offered: the store flag {@link #settingFlag12}
     * (R.bool.param_store_allow).
     */
    @SuppressWarnings("unchecked")
    public static final Lazy<Boolean> showShop = settingFlag12;

    /**
     * Unboxes the cached value; this relies on the supplier yielding a Boolean, otherwise the cast
     * throws.
     */
    public static boolean isSettingFlag12() {
        return ((Boolean) settingFlag12.getValue()).booleanValue();
    }

    public static boolean isSettingFlag14() {
        return ((Boolean) settingFlag14.getValue()).booleanValue();
    }
}
