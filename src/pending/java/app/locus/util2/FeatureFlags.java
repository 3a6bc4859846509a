package app.locus.util2;

import app.locus.ui.ConfigSupplier;

import app.values.n_2;

/**
 * Lazily evaluated feature flags.
 */
public abstract class FeatureFlags {

    /**
     * Each flag wraps a ConfigSupplier with its index. The getters unbox the value, so it must be
     * a Boolean.
     */
    public static final n_2 settingFlag10 = new n_2(new ConfigSupplier(10));

    public static final n_2 settingFlag11 = new n_2(new ConfigSupplier(11));

    public static final n_2 settingFlag12 = new n_2(new ConfigSupplier(12));

    public static final n_2 settingFlag13 = new n_2(new ConfigSupplier(13));

    public static final n_2 settingFlag14 = new n_2(new ConfigSupplier(14));

    static {
        // created, but not kept
        new n_2(new ConfigSupplier(15));
    }

    public static final n_2 settingFlag16 = new n_2(new ConfigSupplier(16));

    public static boolean isSettingFlag12() {
        return ((Boolean) settingFlag12.getValue()).booleanValue();
    }

    public static boolean isSettingFlag14() {
        return ((Boolean) settingFlag14.getValue()).booleanValue();
    }
}
