package app.about;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;

import app.locus.rootdir.RootDir;

import app.folder.BackgroundTask;


import kotlinx.coroutines.flow.MutableStateFlow;

public final class UpdateCheckViewModel extends EventViewModel {
    public RootDir rootDir;
    public kotlin.Pair dbPointsItemsSize;
    public kotlin.Pair dbTracksItemsSize;
    public final MutableStateFlow loading = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public UpdateCheckViewModel() {
        // Loading is set before the task starts, so observers see true from construction.
        this.loading.setValue(Boolean.TRUE);
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new BackgroundTask(this, null, 7));
    }
}
