package app.compose3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click handler of a dialog button that runs the button's own action and then closes the dialog
 * (ActionDialogKt.showToggleAction: kind 0 wraps the cancel action, kind 1 the toggle action;
 * both run the same way).
 */
public final class ThenDismissAction implements Function0 {
    public final Function0 action;
    public final Function0 onDismissRequest;
    public final int kind;

    public ThenDismissAction(Function0 action, Function0 onDismissRequest, int kind) {
        this.action = action;
        this.onDismissRequest = onDismissRequest;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.action != null) {
            this.action.invoke();
        }
        this.onDismissRequest.invoke();
        return Unit.INSTANCE;
    }
}
