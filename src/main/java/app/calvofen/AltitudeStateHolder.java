/*
 * View model that starts in a loading state and immediately launches BackgroundTask variant 13 on
 * the default dispatcher. The launch runs in viewModelScope, so it is cancelled when the view
 * model is cleared. Loading is set before the launch, so observers see it first.
 */
package app.calvofen;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;

import app.form.UiStateHolder;

import app.locus.background.BackgroundTask;


public final class AltitudeStateHolder extends EventViewModel {
    public final UiStateHolder state;

    public AltitudeStateHolder() {
        this.state = new UiStateHolder();
        UiStateHolder.showLoading$default(this.state, 0, null, null, null, 15);
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new BackgroundTask(this, null, 13));
    }
}
