package app.dashboard.items;

import settings.PrefListProvider;

/**
 * Holder of the lazily created preference with the order of the screens.
 */
public abstract class PrefsHolder {

    /**
     * Single instance, read by both ItemOrderComparator and MapViewModel.
     */
    public static final kotlin.Lazy prefs = kotlin.LazyKt.lazy(new PrefListProvider(23));
}
