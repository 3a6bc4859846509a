package app.services;

import androidx.lifecycle.a1_2;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.links.AutoCoroutine;
import app.resource.Throttle;
import app.ui.actions.CallbackDispatcher;

import app.values.z_2;

import org.greenrobot.eventbus.ThreadMode;

import search2.Tag;

import un0.e0_2;
import un0.e2_2;
import un0.p0_2;

import xn0.s_2;
import xn0.v1_2;

import java.util.ArrayList;

/**
 * Tag selection changes are submitted to the throttle rather than acted on directly, so every
 * handler ends with a submit.
 */
public final class TagsViewModel extends EventViewModel {

    public final UiStateHolder tagEvents = new UiStateHolder();

    public Tag[] providers;

    public final UiStateHolder providerEvents;

    public final ArrayList providerList;

    public final Throttle throttle;

    public String filter;

    public final v1_2 selection;

    public e2_2 stateFlow;

    public TagsViewModel() {
        this.providers = new Tag[0];
        UiStateHolder events = new UiStateHolder();
        this.providerEvents = events;
        this.providerList = new ArrayList();
        this.throttle = new Throttle(200L, new CallbackDispatcher(this, 15));
        this.filter = "";
        this.selection = s_2.c(null);
        // The provider list starts in the loading state before the background load is launched
        // below.
        UiStateHolder.showLoading$default(events, 0, null, null, null, 15);
        d9.a_2 scope = a1_2.k(this);
        co0.e_2 dispatcher = p0_2.a;
        e0_2.v(scope, co0.d_2.c, null, new AutoCoroutine(this, null, 24), 2);
    }

    @up0.i_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnTagRemoved obj) {
        obj.getClass();
        // Removing a tag clears the selection entirely, whichever tag was removed.
        this.selection.setValue(null);
        Throttle throttle = this.throttle;
        z_2 unit = z_2.a;
        throttle.submit(unit);
    }

    @up0.i_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnTagSelected obj) {
        obj.getClass();
        Tag tag = obj.tag;
        v1_2 mutableStateFlow = selection;
        mutableStateFlow.getClass();
        mutableStateFlow.n(null, tag);
        Throttle throttle = this.throttle;
        z_2 unit = z_2.a;
        throttle.submit(unit);
    }
}
