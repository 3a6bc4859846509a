package app.fragment2;

import androidx.lifecycle.a1_2;

import app.values.Unit2;

import un0.e0_2;

import lambda.function.a_2;

/**
 * Click action for the report fragment. Kind 0 creates the view model and launches a
 * ReportReviewJob in its scope; any other kind shows the sheet.
 */
public final class FragmentAction implements a_2 {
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
                e0_2.v(a1_2.k(vm), null, null, new ReportReviewJob(vm, null, 1), 3);
                return Unit2.INSTANCE;
            default:
                this.fragment.showSheet();
                return Unit2.INSTANCE;
        }
    }
}
