/*
 * ViewModel factory that builds a SearchViewModel from the search parameters, scope, result
 * callback and map activity it was given, plus place-search dependencies taken from the dependency
 * graph reached through context. create returns a SearchViewModel whatever class is requested, so
 * the factory should be used only to obtain that view model.
 */
package app.map.search;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import provider.ComponentContext;

import app.di.AppComponentImpl;
import app.di.SensorModule;
import app.di.SensorOwnerHolderF;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

import app.search.SearchParams;
import app.search.SearchScope;

import search3.PlaceSearchRepository;

import sl.PlaceSearchSource;

public final class ImageTint implements ViewModelProvider.Factory {
    /**
     * Its ComponentContext supplies both the sensor module and the app component that create reads
     * repositories from.
     */
    public final SensorOwnerHolderF context;
    public final MainActivityMap mainActivity;
    public final kotlin.jvm.functions.Function1 onResult;
    public final SearchParams searchParams;
    public final SearchScope searchType;

    public ImageTint(SensorOwnerHolderF sensorOwnerHolderF, SearchParams searchParams, SearchScope searchScope, kotlin.jvm.functions.Function1 function1, MainActivityMap mainActivityMap) {
        this.context = sensorOwnerHolderF;
        this.searchParams = searchParams;
        this.searchType = searchScope;
        this.onResult = function1;
        this.mainActivity = mainActivityMap;
    }

    @Override
    public final ViewModel create(Class cls) {
        SensorOwnerHolderF sensorOwnerHolderF = this.context;
        ComponentContext componentHolder = sensorOwnerHolderF.context;
        SensorModule sensorModule = (SensorModule) componentHolder.sensorModule;
        // Two PlaceSearchSource objects wrap the sensor module's place-search repository with the
        // arguments 1 and 2; the last argument is the repository from the app component's own
        // provider.
        return new SearchViewModel(this.searchParams, this.searchType, this.onResult, this.mainActivity, new PlaceSearchSource((PlaceSearchRepository) sensorModule.app.placeSearchRepositoryProvider.get(), 1), new PlaceSearchSource((PlaceSearchRepository) sensorModule.app.placeSearchRepositoryProvider.get(), 2), (PlaceSearchRepository) ((AppComponentImpl) componentHolder.appComponent).placeSearchRepositoryProvider.get());
    }
}
