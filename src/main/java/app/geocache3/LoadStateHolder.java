/*
 * Holds the paged state for one list of geocaching logs: a StateFlow of logs that starts empty, a
 * backing item list and a UI loading state, plus the scope, key and source function used to load
 * pages. refresh marks the UI state as loading and launches a GeocacheLogsLoader over this holder
 * in the given scope.
 */
package app.geocache3;

import java.util.ArrayList;

import app.form.UiStateHolder;

import app.resource.ResourceLoading;


import kotlinx.coroutines.flow.MutableStateFlow;

public final class LoadStateHolder {
    public int page;
    public boolean finished;
    public boolean loading;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final String key;
    public final kotlin.jvm.functions.Function2 source;
    public final ArrayList items;
    public final MutableStateFlow<java.util.List<locus.api.objects.geocaching.GeocachingLog>> state;
    public final UiStateHolder liveState;

    public LoadStateHolder(kotlinx.coroutines.CoroutineScope scope, String key, kotlin.jvm.functions.Function2 source) {
        this.scope = scope;
        this.key = key;
        this.source = source;
        this.items = new ArrayList<>();
        this.state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(kotlin.collections.CollectionsKt.emptyList());
        this.liveState = new UiStateHolder();
    }

    public final void refresh(int page, boolean logs) {
        UiStateHolder liveState = this.liveState;
        // A refresh requested while the UI state still shows loading is dropped rather than
        // starting a second loader.
        if (liveState.getValue() instanceof ResourceLoading) {
            return;
        }
        UiStateHolder.showLoading(liveState, 0, null, null, null, 15);
        GeocacheLogsLoader loader = new GeocacheLogsLoader(this, page, logs, null);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, loader);
    }
}
