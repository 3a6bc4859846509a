package app.loading;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.catalog.CatalogRequestHandler;
import app.drarino.source.PoiSource;

/**
 * Builds a LoadViewModel with a CatalogRequestHandler over the POI catalog source. modelClass is
 * ignored, so every call returns a LoadViewModel.
 */
public final class LoadViewModelFactory implements ViewModelProvider.Factory {
    
    public final PoiSource provider;
    
    public final String key;
    
    public final int limit;
    
    public final boolean enabled;
    
    public LoadViewModelFactory(PoiSource provider, String key, int limit, boolean enabled) {
        this.provider = provider;
        this.key = key;
        this.limit = limit;
        this.enabled = enabled;
    }
    
    @Override
    public final ViewModel create(Class modelClass) {
        CatalogRequestHandler dataSource = new CatalogRequestHandler(provider, 8);
        return new LoadViewModel(key, limit, enabled, dataSource);
    }
}
