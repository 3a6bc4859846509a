/*
 * Click handler for the DialogContent buttons. Kind 0 gets the fragment's view model and launches
 * a ReportReviewJob in its viewModelScope, so the job is cancelled when that view model is
 * cleared. Any other kind dismisses the fragment.
 */
package app.fragment2;

import androidx.lifecycle.ViewModelKt;

import app.values.Unit2;


import kotlin.jvm.functions.Function0;

public final class FragmentAction implements Function0 {
    public final int kind;
    public final ReportReviewFragment fragment;

    public FragmentAction(ReportReviewFragment reportReviewFragment, int i) {
        this.kind = i;
        this.fragment = reportReviewFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ReportReviewViewModel vm = this.fragment.createViewModel();
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(vm), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReportReviewJob(vm, null, 1));
                return Unit2.INSTANCE;
            default:
                this.fragment.dismiss();
                return Unit2.INSTANCE;
        }
    }
}
