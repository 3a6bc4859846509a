/*
 * ViewModel factory that builds a LocationViewModel from the search params and scope captured at
 * construction.
 */
package app.location.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.di.DiScope;
import app.search.SearchParams;
import app.search.SearchScope;

public final class LocationViewModelFactory implements ViewModelProvider.Factory {
    public final SearchParams searchParams;
    public final SearchScope searchScope;

    public LocationViewModelFactory(DiScope diScope, SearchParams searchParams, SearchScope searchScope) {
        this.searchParams = searchParams;
        this.searchScope = searchScope;
    }

    @Override
    public final ViewModel create(Class cls) {
        return new LocationViewModel(this.searchParams, this.searchScope);
    }
}
