/*
 * View model holding a key, a catalog request handler and three state flows seeded from its
 * constructor: a count from limit, an enabled flag, and a load state that starts at IDLE.
 */
package app.loading;

import app.dialog.EventViewModel;
import app.catalog.CatalogRequestHandler;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class LoadViewModel extends EventViewModel {
    
    public final String key;
    
    public final CatalogRequestHandler dataSource;
    
    /**
     * Starts at the limit argument, which is boxed into an Integer for the flow.
     */
    public final MutableStateFlow countState;
    
    public final MutableStateFlow enabledState;
    
    public final MutableStateFlow loadState;
    
    public LoadViewModel(String key, int limit, boolean enabled, CatalogRequestHandler dataSource) {
        super();
        // A null key throws here, right after super() and before any state is built.
        key.getClass();
        this.key = key;
        this.dataSource = dataSource;
        countState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(limit);
        enabledState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(enabled);
        loadState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(LoadState.IDLE);
    }
}
