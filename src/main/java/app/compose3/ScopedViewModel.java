/*
 * Base view model that runs its work in the view model's own coroutine scope and forwards one-off
 * events through the inherited dispatchEvent. Subclasses supply runInScope, and launchInScope
 * starts a CoroutineTaskRunner with code 5 for this instance.
 */
package app.compose3;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import app.form.UiStateHolder;

import app.ui4.ElmeVioEvent;

import app.coroutines2.CoroutineTaskRunner;

public abstract class ScopedViewModel extends EventViewModel {
    public final UiStateHolder eventChannel2 = new UiStateHolder();

    /**
     * Takes a Continuation in the form Kotlin uses for suspend functions, with the running
     * coroutine's scope as the first argument.
     */
    public abstract Object runInScope(CoroutineScope coroutineScope, Continuation<Object> continuation);

    public final void launchInScope() {
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Runs on Dispatchers.Default; the job belongs to viewModelScope, so it is cancelled when
        // the view model is cleared.
        BuildersKt.launch(scope, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new CoroutineTaskRunner(this, null, 5));
    }

    /**
     * Sends a one-off event to the screen, as {@link #dispatchEvent(ElmeVioEvent)} does (the name
     * ShareTrackAction sends its exported file under).
     */
    public final void sendEvent(ElmeVioEvent event) {
        dispatchEvent(event);
    }
}
