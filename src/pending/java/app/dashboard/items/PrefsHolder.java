package app.dashboard.items;

import settings.PrefListProvider;

/**
 * Holder of the lazily created preference with the order of the screens.
 */
public abstract class PrefsHolder {

    /**
     * Single instance, read by both ItemOrderComparator and MapViewModel.
     */
    public static final ek0.n_2 prefs = new ek0.n_2(new PrefListProvider(23));
}
