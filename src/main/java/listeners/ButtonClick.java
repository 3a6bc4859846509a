package listeners;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

import kotlin.jvm.functions.Function1;

/**
 * Click of a dialog's panel button: passes the dialog and the button id (DialogInterface
 * BUTTON_POSITIVE / NEUTRAL / NEGATIVE) to the handler set through DialogBuilder. The handler's
 * result goes back to the panel: {@code true} closes the dialog.
 */
public final class ButtonClick implements Function1<Integer, Boolean> {

    private final OnDialogButtonClick click;
    private final AppDialog dialog;

    public ButtonClick(OnDialogButtonClick click, AppDialog dialog) {
        this.click = click;
        this.dialog = dialog;
    }

    @Override
    public Boolean invoke(Integer which) {
        return click.onClick(dialog, which);
    }
}
