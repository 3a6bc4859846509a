package app.geocache3;

import java.util.ArrayList;

import app.form.UiStateHolder;

import app.resource.ResourceLoading;

import un0.e0_2;

import xn0.v1_2;

public final class LoadStateHolder {
    public int page;
    public boolean finished;
    public boolean loading;
    public final d9.a_2 scope;
    public final String key;
    public final uk0.n_2 source;
    public final ArrayList items;
    public final v1_2 state;
    public final UiStateHolder liveState;

    public LoadStateHolder(d9.a_2 scope, String key, uk0.n_2 source) {
        this.scope = scope;
        this.key = key;
        this.source = source;
        this.items = new ArrayList<>();
        this.state = xn0.s_2.c(fk0.x_2.a);
        this.liveState = new UiStateHolder();
    }

    public final void refresh(int page, boolean logs) {
        UiStateHolder liveState = this.liveState;
        // A second refresh while one is loading is ignored. showLoading runs before the launch, so
        // the check holds from the first call onward.
        if (liveState.getValue() instanceof ResourceLoading) {
            return;
        }
        UiStateHolder.showLoading(liveState, 0, null, null, null, 15);
        GeocacheLogsLoader loader = new GeocacheLogsLoader(this, page, logs, null);
        e0_2.v(scope, null, null, loader, 3);
    }
}
