package app.loading;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.catalog.CatalogRequestHandler;
import app.data.AppDatabase;
import app.di.SensorModule;
import app.di.SensorOwnerHolderE;

/**
 * Builds a LoadViewModel with a CatalogRequestHandler over the app database. modelClass is
 * ignored, so every call returns a LoadViewModel.
 */
public final class LoadViewModelFactory implements ViewModelProvider.Factory {
    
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
    public final ViewModel create(Class modelClass) {
        // The database is fetched from the provider on every create call.
        AppDatabase appDb = (AppDatabase) ((SensorModule) this.provider.owner.module).graph.appDbProvider.get();
        CatalogRequestHandler dataSource = new CatalogRequestHandler(appDb, 8);
        return new LoadViewModel(key, limit, enabled, dataSource);
    }
}
