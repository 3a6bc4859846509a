package app.core3;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.SavedStateHandle;

import app.dialog.EventViewModel;
import routeplanner.PresenceSourceSuspend;
import routeplanner.RoutePlannerFlowCollector;

import kotlin.collections.EmptyList;

import app.camera4.SuspendAction;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.Flow;

public final class LocationPickerViewModel extends EventViewModel {
    public final MutableStateFlow uiState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
    public final MutableStateFlow selectedLocation = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    public final MutableStateFlow isLoading;
    public final MutableStateFlow isSaving;
    public final String sessionId;
    public final MutableStateFlow searchQuery;
    public final String requestKey;

    public LocationPickerViewModel(SavedStateHandle handle) {
        super();
        Boolean flag = Boolean.FALSE;
        isLoading = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(flag);
        isSaving = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(flag);
        // A new id is created for each view model instance; LocationPickLambda registers its
        // result handler under it.
        sessionId = java.util.UUID.randomUUID().toString();
        searchQuery = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow("");
        // request_key must be present in the handle. A missing value throws NullPointerException,
        // and a non-String value throws ClassCastException.
        Object requestKeyValue = handle.get("request_key");
        requestKeyValue.getClass();
        requestKey = (String) requestKeyValue;
        PresenceSourceSuspend presence = new PresenceSourceSuspend(3, 3, null);
        Flow combined = kotlinx.coroutines.flow.FlowKt.combine(selectedLocation, searchQuery, presence);
        RoutePlannerFlowCollector collector = new RoutePlannerFlowCollector(combined, 2);
        // Each new (content resolver, query) pair replaces the contact query still running for the
        // previous one.
        Flow flow = kotlinx.coroutines.flow.FlowKt.mapLatest(collector, new SuspendAction(26, null, this));
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // Collection is set up in the constructor, once per instance.
        kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.flowOn(flow, kotlinx.coroutines.Dispatchers.getIO()), ViewModelKt.getViewModelScope(this));
    }

    /** The contacts found for the current search (SuspendAction 26 fills uiState). */
    @SuppressWarnings("unchecked")
    public final kotlinx.coroutines.flow.StateFlow<java.util.List<Contact>> getContacts() {
        return (kotlinx.coroutines.flow.StateFlow<java.util.List<Contact>>) uiState;
    }

    /** True while the contact query runs (SuspendAction 26 sets isLoading around it). */
    @SuppressWarnings("unchecked")
    public final kotlinx.coroutines.flow.StateFlow<Boolean> getIsSearching() {
        return (kotlinx.coroutines.flow.StateFlow<Boolean>) isLoading;
    }

    /** True while a picked contact's address is being turned into a point. */
    @SuppressWarnings("unchecked")
    public final kotlinx.coroutines.flow.StateFlow<Boolean> getIsResolving() {
        return (kotlinx.coroutines.flow.StateFlow<Boolean>) isSaving;
    }

    /** Runs the contact search for [query]: the search flow follows searchQuery. */
    public final void search(String query) {
        searchQuery.setValue(query);
    }

    /**
     * Geocodes the picked contact's address on the IO dispatcher in this view model's scope, as
     * ntrip.ui.ActionRunner kind 11 does: BackgroundTask 22 gets the address first, then the name,
     * and sends the result event with the point found (or null).
     */
    @SuppressWarnings("unchecked")
    public final void selectContact(Contact contact) {
        String address = contact.getAddress().getValue().getText();
        String name = contact.getName().getValue().getText();
        // The list stays disabled from here on: the result event closes the screen.
        isSaving.setValue(Boolean.TRUE);
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(),
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                (kotlin.jvm.functions.Function2) new app.webserver.BackgroundTask(this, address, name, null, 22));
    }
}
