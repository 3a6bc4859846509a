package app.compose3;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;

import app.coroutines.core.Continuation2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import coroutines.DefaultDispatcher;
import coroutines.TaskScope;

import lifecycle.LifecycleScope;

import schedulers.BackgroundDispatcher;
import schedulers.SchedulerDispatcher;

import app.form.UiStateHolder;

import app.coroutines2.CoroutineTaskRunner;

/**
 * Subclasses supply their work in runInScope. eventChannel2 is created once per instance.
 */
public abstract class ScopedViewModel extends EventViewModel {
    public final UiStateHolder eventChannel2 = new UiStateHolder();

    public abstract Object runInScope(TaskScope coroutineScope, Continuation2 continuation);

    public final void launchInScope() {
        LifecycleScope scope = ViewModelKt.getViewModelScope(this);
        SchedulerDispatcher defaultDispatcher = DefaultDispatcher.DEFAULT;
        // The job runs on BackgroundDispatcher.INSTANCE, inside the scope that a1_2.k returns for
        // this view model.
        BuildersKt.launch(scope, BackgroundDispatcher.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTaskRunner(this, null, 5));
    }
}
