/*
 * Builds the observable state for a location search from the starting search params. It holds a
 * mutable params state, a list state, and a title combined from the params, a ClipboardHelper flow
 * and a presence source. It also holds a filtered list of saved custom locations and a hint flag
 * read from settings. The derived flows share through the view-model scope only while subscribed.
 * A coroutine on the IO dispatcher is launched with this model, the scope and the params.
 */
package app.location.ui;

import androidx.lifecycle.ViewModelKt;

import app.flow2.MultiStateCoroutine;
import app.locus.util2.ClipboardHelper;
import app.dialog.EventViewModel;
import app.fragment.SuspendInvoker;
import app.search.SearchParams;
import app.search.SearchScope;
import app.getlocation.LocationPreferences;
import app.dispatch3.AbstractPreference;
import app.flow.SwitchingFlow;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.features.getLocation.CustomLocationsPrefBytes;

import kotlin.collections.EmptyList;

import routeplanner.PresenceSourceSuspend;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class LocationViewModel extends EventViewModel {
    public final MutableStateFlow listState;
    public final MutableStateFlow locationState;
    public final StateFlow locationTitle;
    public final StateFlow customLocations;
    public final StateFlow showHint;

    public LocationViewModel(SearchParams searchParams, SearchScope searchScope) {
        super();
        // Fails with NullPointerException on a null scope before any flow is built.
        searchScope.getClass();
        locationState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(searchParams);
        listState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        Flow context = ClipboardHelper.clipLogger;
        PresenceSourceSuspend presenceSource = new PresenceSourceSuspend(3, 1, null);
        // WhileSubscribed(0, Long.MAX_VALUE) stops the upstream as soon as the last collector
        // leaves and never expires the cached value. The title is null until the combine first
        // emits.
        locationTitle = kotlinx.coroutines.flow.FlowKt.stateIn(kotlinx.coroutines.flow.FlowKt.combine(locationState, context, presenceSource), ViewModelKt.getViewModelScope(this), kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), null);
        kotlinx.coroutines.flow.Flow invoker = ((CustomLocationsPrefBytes) LocationPreferences.customLocationsPref.getValue()).dataFlow;
        SwitchingFlow switchingFlow = new SwitchingFlow(invoker, 11);
        // Label 1 makes the lambda return the filtered list rather than a pair, so customLocations
        // holds a list and starts empty.
        LocationFilterLambda filterLambda = new LocationFilterLambda(3, 1, null);
        customLocations = kotlinx.coroutines.flow.FlowKt.stateIn(kotlinx.coroutines.flow.FlowKt.combine(locationState, switchingFlow, filterLambda), ViewModelKt.getViewModelScope(this), kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), EmptyList.INSTANCE);
        showHint = AbstractPreference.observeChanges((PrefBoolean) LocationPreferences.settingsPref.getValue(), ViewModelKt.getViewModelScope(this));
        // Launched last, after every field is assigned, so the coroutine receives a fully built
        // model.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new MultiStateCoroutine(this, searchScope, searchParams, null, 16));
    }
}
