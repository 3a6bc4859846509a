/*
 * Holds a tag picker's state: the selected tag in a StateFlow, a filter string, and a loading
 * state for the provider list. The constructor shows loading and starts a load on IO. Each tag
 * event updates selection and submits Unit to a Throttle, whose callback is a CallbackDispatcher
 * bound to this view model.
 */
package app.services;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.links.AutoCoroutine;
import app.resource.Throttle;
import app.ui.actions.CallbackDispatcher;

import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;

import search2.Tag;

import kotlinx.coroutines.Job;

import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.ArrayList;

public final class TagsViewModel extends EventViewModel {

    /**
     * ServiceInfoLoader posts its success or error here.
     */
    public final UiStateHolder tagEvents = new UiStateHolder();

    public Tag[] providers;

    public final UiStateHolder providerEvents;

    public final ArrayList providerList;

    public final Throttle throttle;

    public String filter;

    /**
     * Null means no tag is chosen; any OnTagRemoved resets it to null, whichever tag was removed.
     */
    public final MutableStateFlow<Tag> selection;

    public Job stateFlow;

    public TagsViewModel() {
        this.providers = new Tag[0];
        UiStateHolder events = new UiStateHolder();
        this.providerEvents = events;
        this.providerList = new ArrayList();
        // Built with 200 and a callback tied to this view model; every tag event feeds it Unit.
        this.throttle = new Throttle(200L, (kotlin.jvm.functions.Function1) new CallbackDispatcher(this, 15));
        this.filter = "";
        this.selection = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        // Loading is shown before the load is launched, so observers see loading first.
        UiStateHolder.showLoading$default(events, 0, null, null, null, 15);
        kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // AutoCoroutine receives this view model and runs on IO inside viewModelScope.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new AutoCoroutine(this, null, 24));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnTagRemoved obj) {
        obj.getClass();
        this.selection.setValue(null);
        Throttle throttle = this.throttle;
        Unit unit = Unit.INSTANCE;
        throttle.submit(unit);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnTagSelected obj) {
        obj.getClass();
        Tag tag = obj.tag;
        MutableStateFlow mutableStateFlow = selection;
        mutableStateFlow.getClass();
        // The new tag replaces any earlier selection, and only then is the throttle fed.
        mutableStateFlow.setValue(tag);
        Throttle throttle = this.throttle;
        Unit unit = Unit.INSTANCE;
        throttle.submit(unit);
    }
}
