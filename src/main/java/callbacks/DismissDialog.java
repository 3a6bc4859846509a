package callbacks;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Closes the dialog; set on a dialog's button panel as the action run after a button whose
 * handler asked for closing.
 */
public final class DismissDialog implements Function0<Unit> {

    private final Dialog dialog;

    public DismissDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Unit invoke() {
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
