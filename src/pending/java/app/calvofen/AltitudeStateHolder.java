package app.calvofen;

import androidx.lifecycle.a1_2;

import app.dialog.EventViewModel;

import app.form.UiStateHolder;

import app.locus.background.BackgroundTask;

import un0.e0_2;
import un0.p0_2;

public final class AltitudeStateHolder extends EventViewModel {
    public final UiStateHolder state;

    public AltitudeStateHolder() {
        this.state = new UiStateHolder();
        // Loading is shown before the background task is handed off, so the state is already busy
        // right after construction.
        UiStateHolder.showLoading$default(this.state, 0, null, null, null, 15);
        e0_2.v(a1_2.k(this), p0_2.a, null, new BackgroundTask(this, null, 13), 2);
    }
}
