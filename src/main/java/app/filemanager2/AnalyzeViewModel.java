/*
 * View model for the storage analysis screen. On construction it puts titleState into loading with
 * the "analyze" text. It then launches TaskCoroutine kind 25 on the IO dispatcher within
 * viewModelScope, so the work is cancelled when the model is cleared.
 */
package app.filemanager2;

import androidx.lifecycle.ViewModelKt;

import app.context.ResourceUtils;
import app.coroutine.TaskCoroutine;
import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.locus.rootdir.DirTarget;

import weltatra.android.locus.R;

public final class AnalyzeViewModel extends EventViewModel {
    public final UiStateHolder titleState = new UiStateHolder();
    public final UiStateHolder contentState = new UiStateHolder();
    public final UiStateHolder moveState = new UiStateHolder();
    public DirTarget dirTarget;

    public AnalyzeViewModel() {
        String stringRes = ResourceUtils.getStringRes(R.string.analyze);
        // getStringRes must return non-null here; otherwise getClass() throws before any state is
        // set.
        stringRes.getClass();
        UiStateHolder.showLoading(this.titleState, 0, stringRes, null, null, 13);
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new TaskCoroutine(this, null, 25));
    }
}
