package app.loading;

import androidx.lifecycle.g1_2;
import androidx.lifecycle.i1_2;

import app.catalog.CatalogRequestHandler;
import app.data.AppDatabase;
import app.di.SensorModule;
import app.di.SensorOwnerHolderE;

/**
 * Builds a LoadViewModel with a CatalogRequestHandler over the app database. modelClass is
 * ignored, so every call returns a LoadViewModel.
 */
public final class LoadViewModelFactory implements i1_2 {
    
    public final SensorOwnerHolderE provider;
    
    public final String key;
    
    public final int limit;
    
    public final boolean enabled;
    
    public LoadViewModelFactory(SensorOwnerHolderE provider, String key, int limit, boolean enabled) {
        this.provider = provider;
        this.key = key;
        this.limit = limit;
        this.enabled = enabled;
    }
    
    @Override
    public final g1_2 c(Class modelClass) {
        // The database is fetched from the provider on every c call.
        AppDatabase appDb = (AppDatabase) ((SensorModule) this.provider.owner.module).graph.appDbProvider.get();
        CatalogRequestHandler dataSource = new CatalogRequestHandler(appDb, 8);
        return new LoadViewModel(key, limit, enabled, dataSource);
    }
}
