package app.loading;

import app.dialog.EventViewModel;
import app.catalog.CatalogRequestHandler;

import xn0.s_2;
import xn0.v1_2;

public final class LoadViewModel extends EventViewModel {
    
    public final String key;
    
    public final CatalogRequestHandler dataSource;
    
    public final v1_2 countState;
    
    public final v1_2 enabledState;
    
    public final v1_2 loadState;
    
    public LoadViewModel(String key, int limit, boolean enabled, CatalogRequestHandler dataSource) {
        // A null key throws here, before super() runs and before any state is built.
        key.getClass();
        super();
        this.key = key;
        this.dataSource = dataSource;
        // countState and enabledState start from the constructor arguments. loadState always
        // starts IDLE.
        countState = s_2.c(limit);
        enabledState = s_2.c(enabled);
        loadState = s_2.c(LoadState.IDLE);
    }
}
