/*
 * Cancellation callback that switches on kind: kind 0 treats target as a coroutine Job and cancels
 * it, while any other kind treats target as PageOptions and, when it and its inputState are
 * non-null, calls e and then f on that state with the same argument.
 */
package app.antenna;

import android.os.CancellationSignal;

import app.startup.tasks.PageOptions;

import kotlinx.coroutines.Job;

public final class CancelListener implements CancellationSignal.OnCancelListener {

    public final int kind;

    public final Object target;

    public CancelListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel() {
        switch (kind) {
            case 0:
                ((Job) this.target).cancel(null);
                return;
            default:
                PageOptions pageOptions = (PageOptions) this.target;
                if (pageOptions != null) {
                    m2.u0 textFieldState = pageOptions.inputState;
                    if (textFieldState != null) {
                        textFieldState.e(g5.x0_2.b);
                    }
                    // inputState is read again so each call has its own null check.
                    m2.u0 textFieldState2 = pageOptions.inputState;
                    if (textFieldState2 != null) {
                        textFieldState2.f(g5.x0_2.b);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
