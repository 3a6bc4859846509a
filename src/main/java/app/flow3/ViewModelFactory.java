package app.flow3;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.search.SearchParams;
import app.search4.ElneViaViewModel;

/**
 * type 0 builds a GeoNamesViewModel, any other value a ElneViaViewModel; the requested class
 * never changes the choice.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final SearchParams creator;
    public final int type;

    public ViewModelFactory(Object fragment, SearchParams searchParams, int i) {
        this.type = i;
        // Both view models get the same SearchParams.
        this.creator = searchParams;
    }

    @Override
    public final ViewModel create(Class cls) {
        switch (this.type) {
            case 0:
                return new GeoNamesViewModel(this.creator);
            default:
                return new ElneViaViewModel(this.creator);
        }
    }
}
