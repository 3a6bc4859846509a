package app.compose3;

import androidx.lifecycle.a1_2;

import app.dialog.EventViewModel;

import app.coroutines.core.Continuation2;

import coroutines.CoroutineLauncher;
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
        LifecycleScope scope = a1_2.k(this);
        SchedulerDispatcher defaultDispatcher = DefaultDispatcher.DEFAULT;
        // The job runs on BackgroundDispatcher.INSTANCE, inside the scope that a1_2.k returns for
        // this view model.
        CoroutineLauncher.launch(scope, BackgroundDispatcher.INSTANCE, null, new CoroutineTaskRunner(this, null, 5), 2);
    }
}
