package app.location.ui;

import androidx.lifecycle.g1_2;
import androidx.lifecycle.i1_2;

import app.di.DiScope;
import app.search.SearchParams;
import app.search.SearchScope;

/**
 * Builds LocationViewModel instances from the params and scope given here.
 */
public final class LocationViewModelFactory implements i1_2 {
    public final SearchParams searchParams;
    public final SearchScope searchScope;

    public LocationViewModelFactory(DiScope diScope, SearchParams searchParams, SearchScope searchScope) {
        this.searchParams = searchParams;
        this.searchScope = searchScope;
    }

    @Override
    public final g1_2 c(Class cls) {
        // The requested class is ignored; every call returns a new LocationViewModel sharing the
        // same params and scope.
        return new LocationViewModel(this.searchParams, this.searchScope);
    }
}
