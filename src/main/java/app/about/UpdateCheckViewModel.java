/*
 * Loads values for a screen in the background. Construction marks loading as true and launches
 * BackgroundTask on the Default dispatcher in viewModelScope, so the work is cancelled when the
 * view model is cleared.
 */
package app.about;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;

import app.locus.rootdir.RootDir;

import app.folder.BackgroundTask;


import kotlinx.coroutines.flow.MutableStateFlow;

public final class UpdateCheckViewModel extends EventViewModel {
    /**
     * rootDir and the two size pairs are not set in this code; they stay null until something
     * assigns them.
     */
    public RootDir rootDir;
    public kotlin.Pair dbPointsItemsSize;
    public kotlin.Pair dbTracksItemsSize;
    public final MutableStateFlow loading = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);

    /**
     * True once the values are loaded: the inverse of [loading], which the load task sets back to
     * false when it is done.
     */
    public final kotlinx.coroutines.flow.StateFlow<Boolean> isLoaded = kotlinx.coroutines.flow.FlowKt.stateIn(
            kotlinx.coroutines.flow.FlowKt.map(loading, new kotlin.jvm.functions.Function2<Object, kotlin.coroutines.Continuation<? super Boolean>, Object>() {
                @Override
                public Object invoke(Object value, kotlin.coroutines.Continuation<? super Boolean> continuation) {
                    // Any value other than Boolean.TRUE, null included, maps to true.
                    return !Boolean.TRUE.equals(value);
                }
            }),
            ViewModelKt.getViewModelScope(this),
            kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly(),
            Boolean.FALSE);

    public UpdateCheckViewModel() {
        // loading is already FALSE from its initializer. Setting it to TRUE here happens after
        // isLoaded is built, because field initializers run before the constructor body.
        this.loading.setValue(Boolean.TRUE);
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new BackgroundTask(this, null, 7));
    }
}
