/*
 * Reads newsFrom and newsTo from saved state and starts loading work as soon as the view model is
 * built. A missing entry defaults to 0. Both values go to a TaskContinuation launched on the IO
 * dispatcher in the view model's scope, and that scope is cancelled when the view model is
 * cleared.
 */
package app.about2;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.SavedStateHandle;

import app.dialog.EventViewModel;

import app.form.UiStateHolder;

import app.notification.TaskContinuation;


public final class NewsViewModel
    extends EventViewModel {


    public final UiStateHolder tracker;

    public NewsViewModel(SavedStateHandle savedStateHandle) {
        super();

        tracker = new UiStateHolder();

        // A null SavedStateHandle throws NullPointerException here, before any value is read.
        savedStateHandle.getClass();
        Integer newsFrom = (Integer) savedStateHandle.get("newsFrom");
        if (newsFrom == null) {
            newsFrom = 0;
        }
        Integer newsTo = (Integer) savedStateHandle.get("newsTo");
        if (newsTo == null) {
            newsTo = 0;
        }

        kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new TaskContinuation(this, newsFrom, newsTo, 6));


    }
}
