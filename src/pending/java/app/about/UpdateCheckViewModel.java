package app.about;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;

import app.locus.rootdir.RootDir;

import app.folder.BackgroundTask;

import un0.p0_2;

import xn0.v1_2;

public final class UpdateCheckViewModel extends EventViewModel {
    public RootDir updateInfo;
    public ek0.j_2 downloadJob;
    public ek0.j_2 installJob;
    public final v1_2 loading = xn0.s_2.c(Boolean.FALSE);

    public UpdateCheckViewModel() {
        // Loading is set before the task starts, so observers see true from construction.
        this.loading.n(null, Boolean.TRUE);
        un0.e0_2.v(ViewModelKt.getViewModelScope(this), p0_2.a, null, new BackgroundTask(this, null, 7), 2);
    }
}
