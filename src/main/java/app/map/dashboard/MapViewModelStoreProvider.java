/*
 * Supplies one part of the map activity's view model setup, chosen by type: 0 returns the default
 * factory, 1 the view model store, and any other value the default creation extras. Each call
 * reads the activity again, so the result reflects its current state.
 */
package app.map.dashboard;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

import kotlin.jvm.functions.Function0;

public final class MapViewModelStoreProvider implements Function0 {
    public final int type;
    public final MainActivityMap map;

    public MapViewModelStoreProvider(MainActivityMap mainActivityMap, int type) {
        this.type = type;
        map = mainActivityMap;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return map.getDefaultViewModelProviderFactory();
            case 1:
                return map.getViewModelStore();
            default:
                return map.getDefaultViewModelCreationExtras();
        }
    }
}
