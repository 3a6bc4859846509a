/*
 * Closes a BaseTaskScreen as a no-argument callback: kind 0 first reports a failed result to the
 * fragment result listener, and any other kind only dismisses.
 */
package app.compose3;

import android.os.Bundle;

import androidx.fragment.app.FragmentKt;

import kotlin.jvm.functions.Function0;

import app.values.Unit2;

public final class DismissWithResultAction implements Function0 {
    public final int kind;
    public final BaseTaskScreen this$0;

    public DismissWithResultAction(BaseTaskScreen screen, int kind) {
        this.kind = kind;
        this.this$0 = screen;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return dismissWithResult();
            default:
                return dismiss();
        }
    }

    public final Unit2 dismissWithResult() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", false);
        // Posts the bundle under resultKey before dismissing, so a listener registered for that
        // key sees success set to false.
        FragmentKt.setFragmentResult(this.this$0, "resultKey", bundle);
        this.this$0.dismiss();
        return Unit2.INSTANCE;
    }

    public final Unit2 dismiss() {
        this.this$0.dismiss();
        return Unit2.INSTANCE;
    }
}
