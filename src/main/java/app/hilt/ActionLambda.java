/*
 * Turns two actions of a report photo fragment into a no-argument callback chosen by classId: 0
 * closes the fragment, and any other value starts the submit coroutine.
 */
package app.hilt;

import androidx.lifecycle.ViewModelKt;

import app.values.Unit2;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.functions.Function0;

public final class ActionLambda implements Function0 {
    public final int classId;
    public final ReportPhotoFragment fragment;

    public ActionLambda(ReportPhotoFragment reportPhotoFragment, int i) {
        this.classId = i;
        this.fragment = reportPhotoFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.fragment.dismiss();
                return Unit2.INSTANCE;
            default:
                ReportViewModel viewModel = this.fragment.getViewModel();
                // The coroutine runs in the view model's scope, so it is cancelled when that view
                // model is cleared, not when the fragment is dismissed.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportSubmitCoroutine(viewModel, null, 1));
                return Unit2.INSTANCE;
        }
    }
}
