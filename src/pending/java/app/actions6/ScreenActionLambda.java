/*
 * Callback for DeleteDataFragment. Kind 0 confirms through the view model returned by
 * createViewModel, and any other kind dismisses the fragment.
 */
package app.actions6;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ScreenActionLambda implements Function0 {
    public final int kind;
    public final DeleteDataFragment owner;

    public ScreenActionLambda(DeleteDataFragment deleteDataFragment, int kind) {
        this.kind = kind;
        this.owner = deleteDataFragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The view model is obtained through createViewModel on each invocation, not
                // cached here.
                this.owner.createViewModel().onConfirm();
                break;
            default:
                this.owner.dismiss();
                break;
        }
        return Unit.INSTANCE;
    }
}
